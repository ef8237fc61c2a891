// Stand-in for Minecraft's Block: an id and its default state (solid or not, holding fluid or not, its properties).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState defaultState;

    public Block(String id, boolean solid, boolean fluid) {
        this(id, solid, fluid, Map.of());
    }

    protected Block(String id, boolean solid, boolean fluid, Map<String, Boolean> properties) {
        this.id = id;
        this.defaultState = new BlockState(this, solid, fluid, properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id;
    }
}
