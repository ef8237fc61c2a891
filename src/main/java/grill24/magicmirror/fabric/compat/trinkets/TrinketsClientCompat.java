/*
 * Registers one shared Trinkets renderer for each item returned by MagicMirrorItems.mirrors(). At
 * draw time the renderer asks WornMirrorRenderer whether this player's slot is shown, identified
 * by the Trinkets provider id, slot type id and index. If it is, the renderer hands the stack and
 * render context to WornMirrorRenderer.render.
 */
package grill24.magicmirror.fabric.compat.trinkets;

import dev.emi.trinkets.api.client.TrinketRenderer;
import dev.emi.trinkets.api.client.TrinketRendererRegistry;

import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.client.WornMirrorRenderer;

import net.minecraft.class_1792;

/**
 * Client-side Trinkets integration: draws worn mirrors in Trinkets slots.
 */
public final class TrinketsClientCompat {
    private TrinketsClientCompat() {
    }

    public static void initClient() {
        TrinketRenderer renderer = (stack, slotRef, contextModel, matrices, layers, light,
                                    player, limbSwing, limbSwingAmount, partialTick,
                                    ageInTicks, netHeadYaw, headPitch) -> {
            // A hidden slot returns before any drawing, so a mirror worn there stays invisible.
            if (!WornMirrorRenderer.isShownSlot(player, TrinketsCompat.ID,
                    slotRef.inventory().getSlotType().getId(), slotRef.index())) {
                return;
            }
            WornMirrorRenderer.render(stack, player, contextModel, matrices, layers, light);
        };
        for (class_1792 mirror : MagicMirrorItems.mirrors()) {
            TrinketRendererRegistry.registerRenderer(mirror, renderer);
        }
    }
}
