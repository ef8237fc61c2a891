package grill24.magicmirror.activation;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** The activation contract a magic-mirror item opts into. */
public interface MirrorActivation {
    /** Outcome of {@link #tryStart}: start the charge, or fail. */
    enum StartResult { OK, FAILED }

    /**
     * Why an activation did not start — the {@link Component} to show the player, and whether it goes
     * on the action bar ({@code true}) or as a chat line ({@code false}).
     */
    record StartFailure(Component message, boolean overlay) { }

    /** Check whether this mirror can start a use, reporting any failure to {@code failureHandler}. */
    StartResult tryStart(ServerPlayer player, ItemStack stack, MirrorSlotRef ref,
                         Consumer<StartFailure> failureHandler);

    /** Convenience overload: show the failure reason to the player right away. */
    default StartResult tryStart(ServerPlayer player, ItemStack stack, MirrorSlotRef ref) {
        // Overlay failures go to the action bar and the rest go to chat. KeyChargeTracker uses the
        // handler form instead, to defer the message.
        return tryStart(player, stack, ref, failure -> {
            if (failure.overlay()) {
                player.sendOverlayMessage(failure.message());
            } else {
                player.sendSystemMessage(failure.message());
            }
        });
    }

    /** Fire the mirror's action once the charge elapses. */
    void complete(ServerPlayer player, ItemStack stack, MirrorSlotRef ref);

    /** This mirror's key-charge duration, in ticks. */
    int chargeTicks(ItemStack stack);
}
