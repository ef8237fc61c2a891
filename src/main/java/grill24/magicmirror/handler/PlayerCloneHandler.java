/*
 * On a clone caused by death, returns mirrors held for the old player into the new player. When
 * the inventory carried over, it also stamps each death-recall mirror in the inventory and in
 * every registered accessory slot with the death block center and dimension. Clones that are not
 * deaths do nothing.
 */
package grill24.magicmirror.handler;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.activation.MirrorSlotProvider;
import grill24.magicmirror.activation.MirrorSlotRef;
import grill24.magicmirror.item.DeathRecallMirrorItem;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PlayerCloneHandler {

	/**
	 * This overload assumes the inventory was transferred, so stamping runs for every death.
	 */
	public static void handlePlayerClone(final ServerPlayer oldPlayer, final ServerPlayer newPlayer, final boolean wasDeath) {
		handlePlayerClone(oldPlayer, newPlayer, wasDeath, true);
	}

	/**
	 * Held mirrors always come back; the stamping runs only when the inventory was carried over
	 * (inventoryTransferred), since only then are the new inventory's mirrors the ones that died.
	 */
	public static void handlePlayerClone(final ServerPlayer oldPlayer, final ServerPlayer newPlayer, final boolean wasDeath,
			final boolean inventoryTransferred) {
		if (!wasDeath) {
			return;
		}

		// The position is taken from the old player's current block, not from a recorded death
		// location.
		final Vec3 deathPos = DeathRecallMirrorItem.deathBlockCenter(oldPlayer.blockPosition());
		final ResourceKey<Level> deathDimension = oldPlayer.level().dimension();

		// Removing the entry ensures held mirrors are returned once; null means none were held.
		final List<ItemStack> pending = MagicMirror.PENDING_DEATH_RECALL_MIRRORS.remove(oldPlayer.getUUID());
		if (pending != null) {
			for (final ItemStack stack : pending) {
				// Whatever the inventory cannot take is dropped at the new player.
				if (!newPlayer.getInventory().add(stack)) {
					newPlayer.drop(stack, false);
				}
			}
		}
		if (!inventoryTransferred) {
			return;
		}

		for (int i = 0; i < newPlayer.getInventory().getContainerSize(); ++i) {
			stampAtDeath(newPlayer.getInventory().getItem(i), deathDimension, deathPos);
		}
		// Accessory slots from each registered provider are stamped as well, so mirrors worn
		// outside the main inventory get the same location.
		for (final Map.Entry<String, MirrorSlotProvider> entry : MirrorSlotProvider.registered()) {
			for (final MirrorSlotRef.Accessory ref : entry.getValue().slots(newPlayer)) {
				stampAtDeath(ref.get(newPlayer), deathDimension, deathPos);
			}
		}
	}

	/**
	 * Stacks that are not death-recall mirrors, including empty ones, are left untouched.
	 */
	private static void stampAtDeath(final ItemStack stack, final ResourceKey<Level> deathDimension, final Vec3 deathPos) {
		if (!(stack.getItem() instanceof DeathRecallMirrorItem)) {
			return;
		}
		stack.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION, deathPos);
		stack.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION, deathDimension);
	}
}
