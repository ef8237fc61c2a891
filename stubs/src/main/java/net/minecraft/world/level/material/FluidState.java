// Stand-in for Minecraft's FluidState: whether a block holds fluid.
package net.minecraft.world.level.material;

public final class FluidState {
    private final boolean fluid;

    public FluidState(boolean fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() {
        return !fluid;
    }
}
