/*
 * After the respawn copy in restoreFrom finishes, any death-recall mirrors held aside under the
 * old player's UUID go back into the new player, and whatever does not fit is dropped. Then, but
 * only for a death where the inventory carried over (restoreAll or the keep-inventory rule), each
 * death-recall mirror in the new inventory is stamped with the death position and dimension. The
 * held mirrors come from the shared MagicMirror.PENDING_DEATH_RECALL_MIRRORS map.
 */
package grill24.magicmirror.fabric.mixin;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.item.DeathRecallMirrorItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {

	/**
	 * Injected at TAIL so that whatever inventory restoreFrom copies is already in place when the
	 * loop below scans it.
	 */
	@Inject(method = "restoreFrom", at = @At("TAIL"))
	private void magicmirrors$onRestoreFrom(final ServerPlayer oldPlayer, final boolean restoreAll, final CallbackInfo ci){
		// The mixin class is not statically a ServerPlayer, so the cast goes through Object; at
		// runtime this is the new player.
		final var newPlayer = (ServerPlayer) (Object) this;

		// Return held death-recall mirrors into the new player's inventory.
		final List<ItemStack> pending = MagicMirror.PENDING_DEATH_RECALL_MIRRORS.remove(oldPlayer.getUUID());
		// The map entry is removed rather than read, so held mirrors are returned once; null means
		// nothing was held for this UUID.
		if (pending != null) {
			for (final ItemStack stack : pending) {
				// When add cannot place the whole stack, the remainder is dropped at the new
				// player rather than lost.
				if (!newPlayer.getInventory().add(stack)) {
					newPlayer.drop(stack, false);
				}
			}
		}

		// Death-recall mirrors in the inventory are stamped with the death location only when the
		// inventory is carried across respawn (restoreAll or kept inventory).
		final boolean inventoryTransferred = restoreAll
				|| newPlayer.level().getGameRules().get(GameRules.KEEP_INVENTORY);
		// Clones that are not deaths, and deaths without a carried inventory, skip stamping,
		// because then the new inventory's mirrors are not the ones that died.
		if (!oldPlayer.isDeadOrDying() || !inventoryTransferred) {
			return;
		}

		// Prefer the recorded death location; fall back to the player's current block.
		final Vec3 deathPos = DeathRecallMirrorItem.deathBlockCenter(oldPlayer.getLastDeathLocation()
				.map(GlobalPos::pos)
				.orElseGet(oldPlayer::blockPosition));
		// The dimension comes from the old player's level even when the position comes from the
		// recorded death location.
		final ResourceKey<Level> deathDimension = oldPlayer.level().dimension();

		// Only inventory container slots are scanned; held mirrors were already stamped when they
		// were set aside.
		for (int i = 0; i < newPlayer.getInventory().getContainerSize(); ++i) {
			final ItemStack stack = newPlayer.getInventory().getItem(i);
			if (!(stack.getItem() instanceof DeathRecallMirrorItem)) {
				continue;
			}
			stack.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION, deathPos);
			stack.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION, deathDimension);
		}
	}
}
