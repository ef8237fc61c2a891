// Stand-in for Minecraft's LivingEntityRenderState: what a living entity's drawing reads.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    public boolean isInvisible;
    public int outlineColor;
}
