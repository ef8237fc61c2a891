package grill24.magicmirror;

import grill24.magicmirror.activation.MirrorSlotRef;
import grill24.magicmirror.item.DeathRecallMirrorItem;
import grill24.magicmirror.item.EndRecallMirrorItem;
import grill24.magicmirror.item.MagicMirrorItem;
import grill24.magicmirror.item.PortalRecallMirrorItem;
import grill24.magicmirror.item.RoundTripMagicMirrorItem;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MagicMirrorItems {

    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Util.id(name));
    }


	/**
	 * durability(1) on every mirror means a single wear of 1 from consumeUse is enough to break
	 * it. The Config maxDurability values are not read in this file.
	 */
	public static final Item MAGIC_MIRROR = new MagicMirrorItem(new Item.Properties()
		.setId(key("magic_mirror"))
		.durability(1) // Use durability to indicate that the item is "used up" after a single use.
	);
	public static final Item ROUND_TRIP_MAGIC_MIRROR = new RoundTripMagicMirrorItem(new Item.Properties()
		.setId(key("round_trip_magic_mirror"))
		.durability(1)
	);
	public static final Item DEATH_RECALL_MIRROR = new DeathRecallMirrorItem(new Item.Properties()
		.setId(key("death_recall_mirror"))
		.durability(1)
	);
	public static final Item PORTAL_RECALL_MIRROR = new PortalRecallMirrorItem(new Item.Properties()
		.setId(key("portal_recall_mirror"))
		.durability(1)
	);
	public static final Item END_RECALL_MIRROR = new EndRecallMirrorItem(new Item.Properties()
		.setId(key("end_recall_mirror"))
		.durability(1)
	);

    /** Every magic-mirror item this mod adds, in registration order. */
    public static List<Item> mirrors() {
        // Keep this list, isMagicMirrorItem, isUseCoolingDown and applyUseCooldown in step when
        // adding a mirror.
        return List.of(MAGIC_MIRROR, ROUND_TRIP_MAGIC_MIRROR, DEATH_RECALL_MIRROR, PORTAL_RECALL_MIRROR, END_RECALL_MIRROR);
    }

    /** Whether {@code item} is one of this mod's magic-mirror items (by identity). */
    public static boolean isMagicMirrorItem(Item item) {
        // Comparison is by identity, so a new mirror item must be listed here explicitly.
        return item == MAGIC_MIRROR
            || item == ROUND_TRIP_MAGIC_MIRROR
            || item == DEATH_RECALL_MIRROR
            || item == PORTAL_RECALL_MIRROR
            || item == END_RECALL_MIRROR;
    }

    /**
     * Whether any magic mirror is currently on its wielder's use-cooldown. The cooldown is applied for
     * all five mirrors at once (see {@link #applyUseCooldown}).
     */
    public static boolean isUseCoolingDown(Player player) {
        // The cooldown API takes a stack, so each check builds a throwaway one. If any of the five
        // is cooling, the result is true.
        return player.getCooldowns().isOnCooldown(new ItemStack(MAGIC_MIRROR))
            || player.getCooldowns().isOnCooldown(new ItemStack(ROUND_TRIP_MAGIC_MIRROR))
            || player.getCooldowns().isOnCooldown(new ItemStack(DEATH_RECALL_MIRROR))
            || player.getCooldowns().isOnCooldown(new ItemStack(PORTAL_RECALL_MIRROR))
            || player.getCooldowns().isOnCooldown(new ItemStack(END_RECALL_MIRROR));
    }

    /** Apply one use of wear to a mirror in an arbitrary {@link MirrorSlotRef slot}. */
    public static void consumeUse(ServerPlayer player, ItemStack stack, MirrorSlotRef ref) {
        // Wear goes through the slot ref so hands, hotbar cells and accessory slots each get their
        // own break handling.
        ref.hurtAndBreak(player, stack, 1);
    }

    /** Overload that defaults the slot ref to the main hand. */
    public static void consumeUse(ServerPlayer player, ItemStack stack) {
        // Only correct for a stack that is actually in the main hand. Otherwise the wear and the
        // break event target the wrong slot.
        consumeUse(player, stack, new MirrorSlotRef.Hand(InteractionHand.MAIN_HAND));
    }

    /**
     * Put every mirror kind on the <em>same</em> cooldown after one of them fires, using the
     * just-used mirror's configured cooldown length (0 or less disables it).
     */
    public static void applyUseCooldown(Player player, Config.MirrorSettings used) {
        // The volatile is read once, so all five cooldowns get the same length even if the setting
        // changes during this call.
        int ticks = used.cooldownTicks;
        // Zero or negative skips all five, so no mirror is ever left cooling on its own.
        if (ticks <= 0) return;
        player.getCooldowns().addCooldown(new ItemStack(MAGIC_MIRROR), ticks);
        player.getCooldowns().addCooldown(new ItemStack(ROUND_TRIP_MAGIC_MIRROR), ticks);
        player.getCooldowns().addCooldown(new ItemStack(DEATH_RECALL_MIRROR), ticks);
        player.getCooldowns().addCooldown(new ItemStack(PORTAL_RECALL_MIRROR), ticks);
        player.getCooldowns().addCooldown(new ItemStack(END_RECALL_MIRROR), ticks);
    }
}
