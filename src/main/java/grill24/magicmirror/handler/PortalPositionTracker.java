/*
 * Keeps each player's last portal arrival in a concurrent map keyed by UUID, plus a per-thread
 * mark naming the player whose nether portal travel is pending. Calls follow a fixed order:
 * markNetherPortalTravel comes first, then recordNetherPortalArrival consumes the mark and stores
 * the arrival. Arrivals without a matching mark are ignored. toTag and fromTag convert an arrival
 * to and from a compound tag.
 */
package grill24.magicmirror.handler;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.slf4j.Logger;

public class PortalPositionTracker {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * ConcurrentHashMap rejects null values, which is why restorePortalArrival turns a null
     * arrival into a removal.
     */
    private static final Map<UUID, GlobalPos> LAST_PORTAL_ARRIVALS = new ConcurrentHashMap<>();
    /**
     * Holds at most one UUID per thread, so marking a second player on the same thread replaces
     * the first mark.
     */
    private static final ThreadLocal<UUID> PENDING_NETHER_PORTAL_TRAVEL = new ThreadLocal<>();

	// Mark a player as entering a nether portal
    public static void markNetherPortalTravel(final UUID playerId) {
        PENDING_NETHER_PORTAL_TRAVEL.set(playerId);
    }

	public static boolean recordNetherPortalArrival(final UUID playerId, final GlobalPos arrivalPos) {
		// A thread with no mark yields null, which never equals the id, so the arrival is ignored.
		if (!playerId.equals(PENDING_NETHER_PORTAL_TRAVEL.get())) {
			return false;
		}

		// The mark is cleared before storing, so one mark records exactly one arrival.
		PENDING_NETHER_PORTAL_TRAVEL.remove();
		recordPortalArrival(playerId, arrivalPos);
		return true;
	}

	public static void clearPendingNetherPortalTravel(final UUID playerId) {
		// The mark is cleared only when it belongs to this player, leaving another player's mark
		// intact.
		if (playerId.equals(PENDING_NETHER_PORTAL_TRAVEL.get())) {
			PENDING_NETHER_PORTAL_TRAVEL.remove();
		}
	}

    public static void recordPortalArrival(final UUID playerId, final GlobalPos arrivalPos) {
        LAST_PORTAL_ARRIVALS.put(playerId, arrivalPos);
    }

	public static void restorePortalArrival(final UUID playerId, final GlobalPos arrivalPos) {
		if (arrivalPos == null) {
			clearPortalArrival(playerId);
		} else {
			recordPortalArrival(playerId, arrivalPos);
		}
	}

	public static void clearPortalArrival(final UUID playerId) {
		LAST_PORTAL_ARRIVALS.remove(playerId);
		clearPendingNetherPortalTravel(playerId);
	}

	public static void clearAllPortalArrivals() {
		LAST_PORTAL_ARRIVALS.clear();
		// Only the calling thread's mark is removed; marks set on other threads remain.
		PENDING_NETHER_PORTAL_TRAVEL.remove();
	}

    public static GlobalPos getLastPortalArrival(final UUID playerId) {
        return LAST_PORTAL_ARRIVALS.get(playerId);
    }

	/** The arrival as a tag: dimension id and block x, y, z. */
	public static CompoundTag toTag(final GlobalPos pos) {
		final CompoundTag tag = new CompoundTag();
		// For example, a block at 10, 64, -5 in the overworld yields dimension
		// "minecraft:overworld" with x=10, y=64, z=-5.
		tag.putString("dimension", pos.dimension().identifier().toString());
		tag.putInt("x", pos.pos().getX());
		tag.putInt("y", pos.pos().getY());
		tag.putInt("z", pos.pos().getZ());
		return tag;
	}

	/** Reads a tag written by {@link #toTag}; null when it is incomplete or the dimension id is invalid. */
	public static GlobalPos fromTag(final CompoundTag tag) {
		// An absent key or an id that tryParse rejects both end as null here.
		final Identifier dimension = tag.getString("dimension").map(Identifier::tryParse).orElse(null);
		// Any missing coordinate makes the whole tag unreadable rather than defaulting that axis
		// to zero.
		if (dimension == null || tag.getInt("x").isEmpty() || tag.getInt("y").isEmpty() || tag.getInt("z").isEmpty()) {
			return null;
		}
		return GlobalPos.of(ResourceKey.create(Registries.DIMENSION, dimension),
				new BlockPos(tag.getInt("x").get(), tag.getInt("y").get(), tag.getInt("z").get()));
	}
}
