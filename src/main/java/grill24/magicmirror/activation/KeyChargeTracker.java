package grill24.magicmirror.activation;

import grill24.magicmirror.Config;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Server-authoritative keybind charging. On key-down the server re-derives which mirror to use (via
 * {@link MirrorLocator#lookupOrder}); it charges only if {@code MirrorActivation.tryStart} succeeds.
 * Once the mirror's charge duration elapses, the item is handed to {@link MirrorActivation#complete};
 * key-up, death, dimension change or a changed mirror cancel the charge.
 */
public final class KeyChargeTracker {
    /**
     * At most one in-flight charge per player. ticks counts up from 0 until it reaches required.
     */
    private static final class State {
        final ServerPlayer player;
        final MirrorSlotRef ref;
        final ItemStack snapshot;
        final int required;
        final ResourceKey<Level> dimension;
        int ticks;

        State(ServerPlayer player, MirrorSlotRef ref, ItemStack snapshot, int required) {
            this.player = player;
            this.ref = ref;
            this.snapshot = snapshot;
            this.required = required;
            // Captured so a dimension change cancels the charge.
            this.dimension = player.level().dimension();
        }
    }

    /**
     * On the server, the presence of an entry is exactly what isCharging reports.
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    /**
     * Client-side view of the in-flight charge. {@link #STATES} is only populated on the server, so
     * client code consults this supplier instead; it defaults to {@code false}.
     */
    private static volatile BooleanSupplier clientChargeActive = () -> false;

    private KeyChargeTracker() {
    }

    /** Install the client-side charge-state view. */
    public static void setClientChargeActive(BooleanSupplier supplier) {
        clientChargeActive = supplier;
    }

    /**
     * Whether the player is actively charging a keybind teleport. On the server this reads
     * {@link #STATES}; on the client it reads the installed supplier.
     */
    public static boolean isCharging(Player player) {
        if (player.level().isClientSide()) {
            return clientChargeActive.getAsBoolean();
        }
        return STATES.containsKey(player.getUUID());
    }

    public static void onKeyDown(ServerPlayer player) {
        // Honour the keybind gate server-side: a client can send the packet regardless.
        if (!Config.allowKeybindActivation) return;
        // Re-press while already charging: keep the in-flight charge.
        if (STATES.containsKey(player.getUUID())) return;
        if (!player.isAlive() || player.isRemoved()) return;
        // A held vanilla item use wins; never start a competing charge.
        if (player.isUsingItem()) return;

        // Only the first slot's failure is ever shown, and only when no later slot manages to
        // start.
        MirrorActivation.StartFailure firstFailure = null;
        for (MirrorSlotRef ref : MirrorLocator.lookupOrder(player)) {
            ItemStack stack = ref.get(player);
            if (!MirrorLocator.isMirror(stack)) continue;
            MirrorActivation activation = (MirrorActivation) stack.getItem();
            // Capture the first reason reported by tryStart instead of showing it right away.
            MirrorActivation.StartFailure[] failure = new MirrorActivation.StartFailure[1];
            if (activation.tryStart(player, stack, ref, f -> {
                if (failure[0] == null) failure[0] = f;
            }) != MirrorActivation.StartResult.OK) {
                // If tryStart failed without reporting anything, this stays null and a later
                // slot's failure can fill it.
                if (firstFailure == null) firstFailure = failure[0];
                continue;
            }
            // Clamped to at least one tick, so the client payload never carries a zero or negative
            // length. Either way the charge completes no earlier than the first tick().
            int required = Math.max(1, activation.chargeTicks(stack));
            // A copy, so later changes to the live stack show up as differences in
            // stillSameMirror.
            ItemStack snapshot = stack.copy();
            STATES.put(player.getUUID(), new State(player, ref, snapshot, required));
            send(player, MirrorChargePayload.Phase.START, snapshot, required);
            return;
        }
        // Nothing could charge: surface the first reported cause.
        if (firstFailure != null) {
            if (firstFailure.overlay()) {
                player.sendOverlayMessage(firstFailure.message());
            } else {
                player.sendSystemMessage(firstFailure.message());
            }
        }
    }

    public static void onKeyUp(ServerPlayer player) {
        // Completed charges are already removed, so only an in-flight charge is cancelled.
        cancel(player);
    }

    public static void tick(ServerPlayer player) {
        State state = STATES.get(player.getUUID());
        if (state == null) return;
        // A different ServerPlayer under the same UUID, such as after a respawn, also cancels the
        // charge.
        if (state.player != player || !player.isAlive() || player.isRemoved()
                || player.level().dimension() != state.dimension
                || !stillSameMirror(state.ref.get(player), state.snapshot)) {
            cancel(player);
            return;
        }
        // Fires on the tick where the count reaches required. For example, required 40 completes
        // on the 40th tick() after key-down.
        if (++state.ticks >= state.required) {
            // Removed before complete runs, so the player no longer counts as charging while the
            // mirror acts, and a throw from complete cannot leave a stale entry.
            STATES.remove(player.getUUID());
            // Re-read by slot ref so the action applies to the item actually in that slot now.
            ItemStack stack = state.ref.get(player);
            ((MirrorActivation) stack.getItem()).complete(player, stack, state.ref);
            // COMPLETE carries no stack, so EMPTY and 0 fill the payload.
            send(player, MirrorChargePayload.Phase.COMPLETE, ItemStack.EMPTY, 0);
        }
    }

    public static void clear(ServerPlayer player) {
        // Drops the charge without telling the client, unlike cancel.
        STATES.remove(player.getUUID());
    }

    public static void onDeath(ServerPlayer player) {
        cancel(player);
    }

    private static void cancel(ServerPlayer player) {
        // CANCEL is sent only when a charge existed, so repeated key-ups or a death without a
        // charge send nothing.
        State state = STATES.remove(player.getUUID());
        if (state == null) return;
        send(state.player, MirrorChargePayload.Phase.CANCEL, ItemStack.EMPTY, 0);
    }

    private static void send(ServerPlayer player, MirrorChargePayload.Phase phase, ItemStack snapshot, int required) {
        MagicMirrorPlatform.get().sendToPlayer(player, new MirrorChargePayload(phase, snapshot, required));
    }

    /**
     * Identity check for the charged mirror: same item and same components, ignoring only the
     * destination component.
     */
    static boolean stillSameMirror(ItemStack current, ItemStack snapshot) {
        // Components are removed from copies, so the live stacks stay untouched. A destination
        // change mid-charge is tolerated; any other component change, such as damage, cancels the
        // charge.
        if (!MirrorLocator.isMirror(current)) return false;
        if (!current.is(snapshot.getItem())) return false;
        ItemStack a = current.copy();
        ItemStack b = snapshot.copy();
        a.remove(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
        b.remove(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
        return ItemStack.isSameItemSameComponents(a, b);
    }
}
