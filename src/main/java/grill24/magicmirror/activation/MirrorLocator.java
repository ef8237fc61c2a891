package grill24.magicmirror.activation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The single source of truth for <em>which</em> magic mirror a player holds, in what order, and
 * <em>where</em> it lives.
 *
 * The lookup order is deliberately <b>accessory first</b>: a registered accessory slot outranks
 * the off hand and the hotbar.
 */
public final class MirrorLocator {
    /** Number of hotbar cells. */
    public static final int HOTBAR_SLOTS = 9;

    /** A resolved mirror: the stack plus the ref it lives at. */
    public record Located(ItemStack stack, MirrorSlotRef ref) {
        /** The mirror behaviour — only valid on a stack already proved to be a mirror. */
        public MirrorActivation activation() {
            // The cast throws for a stack that is not a mirror, so build Located only after
            // isMirror has passed.
            return (MirrorActivation) stack.getItem();
        }
    }

    private MirrorLocator() {
    }

    /** True when {@code stack} is a magic-mirror item. */
    public static boolean isMirror(ItemStack stack) {
        // The check is by interface, so any MirrorActivation item counts, unlike the identity list
        // in MagicMirrorItems.isMagicMirrorItem.
        return !stack.isEmpty() && stack.getItem() instanceof MirrorActivation;
    }

    /**
     * The slot probe order for <em>firing</em>: every registered accessory slot first, then the off
     * hand, then each hotbar cell.
     */
    public static List<MirrorSlotRef> lookupOrder(ServerPlayer player) {
        // The main hand has no entry of its own here. It is reached as its hotbar cell, after the
        // off hand.
        List<MirrorSlotRef> refs = new ArrayList<>(accessoryRefs(player));
        refs.add(new MirrorSlotRef.Hand(InteractionHand.OFF_HAND));
        for (int i = 0; i < HOTBAR_SLOTS; i++) {
            refs.add(new MirrorSlotRef.Hotbar(i));
        }
        return refs;
    }

    /** The slot probe order for caching: accessory slots first, then main hand, then off hand. */
    public static List<MirrorSlotRef> cacheOrder(ServerPlayer player) {
        // Unlike lookupOrder, this holds no hotbar cells beyond the main hand.
        List<MirrorSlotRef> refs = new ArrayList<>(accessoryRefs(player));
        refs.add(new MirrorSlotRef.Hand(InteractionHand.MAIN_HAND));
        refs.add(new MirrorSlotRef.Hand(InteractionHand.OFF_HAND));
        return refs;
    }

    /**
     * The first accessory slot holding a mirror, across all registered providers, in registration
     * order.
     */
    public static Optional<MirrorSlotRef.Accessory> firstWorn(Player player) {
        for (Map.Entry<String, MirrorSlotProvider> entry : MirrorSlotProvider.registered()) {
            for (MirrorSlotRef.Accessory ref : entry.getValue().slots(player)) {
                // Reads through the provider directly rather than MirrorSlotRef.get, so a plain
                // Player is enough.
                if (isMirror(entry.getValue().get(player, ref.slotId(), ref.index()))) {
                    return Optional.of(ref);
                }
            }
        }
        return Optional.empty();
    }

    private static List<MirrorSlotRef> accessoryRefs(Player player) {
        List<MirrorSlotRef> refs = new ArrayList<>();
        // The order in which providers were registered sets the priority among accessory slots.
        for (Map.Entry<String, MirrorSlotProvider> entry : MirrorSlotProvider.registered()) {
            refs.addAll(entry.getValue().slots(player));
        }
        return refs;
    }

    /** The first mirror the player holds, by {@link #lookupOrder}. */
    public static Optional<Located> findFirst(ServerPlayer player) {
        for (MirrorSlotRef ref : lookupOrder(player)) {
            ItemStack stack = ref.get(player);
            if (isMirror(stack)) {
                return Optional.of(new Located(stack, ref));
            }
        }
        return Optional.empty();
    }
}
