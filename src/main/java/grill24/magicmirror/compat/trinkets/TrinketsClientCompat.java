/*
 * Registers a Trinkets renderer for each mirror item that draws the worn mirror through
 * WornMirrorRenderer, but only in slots that renderer accepts.
 */
package grill24.magicmirror.compat.trinkets;

import eu.pb4.trinkets.api.client.TrinketRenderer;
import eu.pb4.trinkets.api.client.TrinketRendererRegistry;

import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.client.WornMirrorRenderer;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/**
 * Trinkets client half: registers the worn-mirror renderer for every mirror item.
 */
public final class TrinketsClientCompat {
    private TrinketsClientCompat() {
    }

    public static void initClient() {
        // Each mirror gets its own renderer, built with the item model resolver taken from the
        // registry's context.
        for (Item mirror : MagicMirrorItems.mirrors()) {
            TrinketRendererRegistry.registerRenderer(mirror, context -> buckle(context.getItemModelResolver()));
        }
    }

    /**
     * Renders the worn mirror, but only in slots that {@link WornMirrorRenderer} chooses to show.
     */
    private static TrinketRenderer buckle(ItemModelResolver itemModelResolver) {
        return (stack, slotReference, model, matrices, vertexConsumers, light, livingEntity, limbAngle, limbDistance) -> {
            // The entity comes from the slot's owning attachment, not from the livingEntity
            // argument; the check uses the trinkets id, slot type id and index, and a slot that
            // isn't shown draws nothing.
            LivingEntity entity = slotReference.inventory().getAttachment().getEntity();
            if (!WornMirrorRenderer.isShownSlot(entity, "trinkets", slotReference.slotType().getId(), slotReference.index())) {
                return;
            }
            WornMirrorRenderer.submit(stack, entity, model, livingEntity, matrices, vertexConsumers, light, itemModelResolver);
        };
    }
}
