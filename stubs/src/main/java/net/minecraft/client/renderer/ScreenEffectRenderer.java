// Stand-in for Minecraft's ScreenEffectRenderer: the item-activation overlay (set, counted down per tick, drawn by recording it).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class ScreenEffectRenderer {
    private final Minecraft minecraft;
    private ItemStack itemActivationItem;
    private int itemActivationTicks;

    public ScreenEffectRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        if (itemActivationTicks > 0) {
            itemActivationTicks--;
            if (itemActivationTicks == 0) {
                itemActivationItem = null;
            }
        }
    }

    public void displayItemActivation(ItemStack stack) {
        itemActivationItem = stack;
        itemActivationTicks = 40;
    }

    public void renderItemActivationAnimation(PoseStack poseStack, float partialTick, SubmitNodeCollector collector) {
        if (itemActivationItem != null && itemActivationTicks > 0) {
            // This stub records one line naming the item, whereas Minecraft scales and spins the
            // item over the 40 ticks.
            collector.submit("vanilla item activation overlay "
                    + BuiltInRegistries.ITEM.getKey(itemActivationItem.getItem()), poseStack);
        }
    }
}
