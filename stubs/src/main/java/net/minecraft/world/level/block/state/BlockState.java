// Stand-in for Minecraft's BlockState: a block with its property values (e.g. a campfire's lit).
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

/**
 * Each block has one fixed state here, with no setValue to get another, unlike the game's
 * BlockState; blocksMotion and the fluid check read the two flags given to Block.
 */
public final class BlockState {
    private final Block block;
    private final boolean solid;
    private final FluidState fluidState;
    private final Map<String, Boolean> values;

    public BlockState(Block block, boolean solid, boolean fluid, Map<String, Boolean> values) {
        this.block = block;
        this.solid = solid;
        this.fluidState = new FluidState(fluid);
        this.values = values;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Solid blocks stop movement; their collision box is the whole block. */
    public boolean blocksMotion() {
        return solid;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public boolean getValue(BooleanProperty property) {
        Boolean value = values.get(property.getName());
        if (value == null) {
            throw new IllegalArgumentException(block + " has no property " + property.getName());
        }
        return value;
    }
}
