// Stand-in for Minecraft's Blocks: the blocks the flat world, `setblock` and the safe-landing checks use, by id.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only fourteen blocks, in a map of its own; byId is a lookup only this stub has (the game's
 * Blocks has no such method and keeps every block in BuiltInRegistries.BLOCK), and an unknown id
 * gives null.
 */
public final class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();

    public static final Block AIR = register(new Block("minecraft:air", false, false));
    public static final Block STONE = register(new Block("minecraft:stone", true, false));
    public static final Block LAVA = register(new Block("minecraft:lava", false, true));
    public static final Block WATER = register(new Block("minecraft:water", false, true));
    public static final Block FIRE = register(new Block("minecraft:fire", false, false));
    public static final Block SOUL_FIRE = register(new Block("minecraft:soul_fire", false, false));
    public static final Block MAGMA_BLOCK = register(new Block("minecraft:magma_block", true, false));
    public static final Block CACTUS = register(new Block("minecraft:cactus", true, false));
    public static final Block SWEET_BERRY_BUSH = register(new Block("minecraft:sweet_berry_bush", false, false));
    public static final Block WITHER_ROSE = register(new Block("minecraft:wither_rose", false, false));
    public static final Block POWDER_SNOW = register(new Block("minecraft:powder_snow", false, false));
    public static final Block CAMPFIRE = register(new CampfireBlock("minecraft:campfire"));
    public static final Block SOUL_CAMPFIRE = register(new CampfireBlock("minecraft:soul_campfire"));
    public static final Block NETHER_PORTAL = register(new NetherPortalBlock("minecraft:nether_portal"));

    private Blocks() {
    }

    private static Block register(Block block) {
        BY_ID.put(block.toString(), block);
        return block;
    }

    /** The block with this id ("minecraft:lava" or "lava"), or null. */
    public static Block byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
