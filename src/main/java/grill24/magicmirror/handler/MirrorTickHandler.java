/*
 * Once every 20 ticks, refreshes the stored destination on each magic mirror and round-trip magic
 * mirror the player carries. The destination is set to the respawn position the server currently
 * computes for the player. The slots to scan come from MirrorLocator.cacheOrder.
 */
package grill24.magicmirror.handler;

import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.activation.MirrorLocator;
import grill24.magicmirror.activation.MirrorSlotRef;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class MirrorTickHandler {

	public static void tickMirrorDestinationCache(final ServerPlayer player) {
		// Runs only on ticks 0, 20, 40 and so on, so the respawn lookup happens at most once per
		// 20 ticks.
		if (player.tickCount % 20 != 0) {
			return;
		}

		final List<ItemStack> cached = new ArrayList<>();
		for (final MirrorSlotRef ref : MirrorLocator.cacheOrder(player)) {
			final ItemStack stack = ref.get(player);
			if (stack.is(MagicMirrorItems.MAGIC_MIRROR) || stack.is(MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR)) {
				cached.add(stack);
			}
		}
		// Skips the respawn lookup when no matching mirror is carried.
		if (cached.isEmpty()) {
			return;
		}

		// DO_NOTHING is passed because the transition is only read for its position and never
		// carried out.
		final TeleportTransition transition = player.findRespawnPositionAndUseSpawnBlock(false, TeleportTransition.DO_NOTHING);
		final Vec3 dest = transition.position();
		for (final ItemStack stack : cached) {
			// The destination is written only when it differs, and an unset component compares
			// unequal, so fresh mirrors are filled in on the first pass.
			if (!dest.equals(stack.get(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION))) {
				stack.set(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION, dest);
			}
		}
	}
}
