// Stand-in for Minecraft's ItemStackRenderState: the item model resolved for a stack; submitting it records the model and pose.
package net.minecraft.client.renderer.item;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemStackRenderState {
    private String item;
    private String model;
    private ItemDisplayContext displayContext;

    void set(String item, String model, ItemDisplayContext displayContext) {
        this.item = item;
        this.model = model;
        this.displayContext = displayContext;
    }

    public void clear() {
        item = null;
        model = null;
        displayContext = null;
    }

    public boolean isEmpty() {
        return model == null;
    }

    /**
     * This stub ignores light, overlay and outline colour, whereas Minecraft uses them when
     * drawing the item.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (isEmpty()) {
            return;
        }
        collector.submit("item " + item + " model " + model + " display "
                + displayContext.name().toLowerCase(Locale.ROOT), poseStack);
    }
}
