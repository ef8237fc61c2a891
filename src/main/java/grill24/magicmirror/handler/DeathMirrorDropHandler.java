package grill24.magicmirror.handler;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.item.DeathRecallMirrorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class DeathMirrorDropHandler {

	/**
	 * Hold death-recall mirrors carried by the dying player so they survive respawn instead of
	 * dropping on the ground. Emptied into the player's inventory on respawn.
	 */
	public static void handlePlayerDrops(final ServerPlayer player, final Collection<ItemEntity> entities) {
		final Iterator<ItemEntity> itemEntityIter = entities.iterator();
		while (itemEntityIter.hasNext()) {
			final ItemEntity entity = itemEntityIter.next();
			if (entity.getItem().getItem() instanceof DeathRecallMirrorItem) {
				// The copy keeps the held mirror separate from the entity being discarded.
				holdForRespawn(player, entity.getItem().copy());
				// Removing through the iterator avoids a concurrent-modification failure and keeps
				// the mirror out of the world drops.
				itemEntityIter.remove();
			}
		}
	}

	/**
	 * Stamp a death-recall mirror with the player's death destination and hold it for return at
	 * respawn.
	 */
	public static void holdForRespawn(final ServerPlayer player, final ItemStack mirror) {
		mirror.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION,
				DeathRecallMirrorItem.deathBlockCenter(player.blockPosition()));
		mirror.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION,
				player.level().dimension());
		// Several mirrors from one death collect in a single list, which is emptied when the
		// player respawns.
		MagicMirror.PENDING_DEATH_RECALL_MIRRORS
				.computeIfAbsent(player.getUUID(), k -> new ArrayList<>())
				.add(mirror);
	}
}
