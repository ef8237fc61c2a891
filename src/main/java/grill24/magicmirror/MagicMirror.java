package grill24.magicmirror;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Shared constants and state used by both the common handlers and the NeoForge entry point.
 */
public class MagicMirror {
    public static final String MODID = "magicmirrors";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Stores Death Recall Mirrors held in inventory that must survive the death/respawn cycle.
     * Keyed by the dying player's UUID.
     */
    public static final Map<UUID, List<ItemStack>> PENDING_DEATH_RECALL_MIRRORS = new ConcurrentHashMap<>();
}
