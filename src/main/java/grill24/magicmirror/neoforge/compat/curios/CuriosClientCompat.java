/*
 * Draws the mirror items when they are worn in Curios slots on the client. initClient registers a
 * renderer factory for each mirror item. Each render call first asks WornMirrorRenderer whether
 * this slot is the one to show, then passes the stack and its drawing context on to
 * WornMirrorRenderer.
 */
package grill24.magicmirror.neoforge.compat.curios;

import com.mojang.blaze3d.vertex.PoseStack;

import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.client.WornMirrorRenderer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class CuriosClientCompat implements ICurioRenderer {
    /**
     * Instances are created only through the constructor reference given to Curios in initClient.
     */
    private CuriosClientCompat() {}

    public static void initClient() {
        for (Item mirror : MagicMirrorItems.mirrors()) {
            // The class holds no state, so each instance the factory makes behaves the same.
            ICurioRenderer.register(mirror, CuriosClientCompat::new);
        }
    }

    @Override
    public <S extends LivingEntityRenderState, M extends EntityModel<? super S>> void render(
            ItemStack stack,
            SlotContext slotContext,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int light,
            S state,
            RenderLayerParent<S, M> parent,
            EntityRendererProvider.Context context,
            float yRot,
            float xRot) {
        // Returns without drawing when this slot, identified by the "curios" source, slot
        // identifier and index, is not the one selected for display.
        if (!WornMirrorRenderer.isShownSlot(slotContext.entity(), "curios", slotContext.identifier(), slotContext.index())) {
            return;
        }

        // Passes the parent renderer's current model and the context's item model resolver along
        // with the pose, collector and light.
        WornMirrorRenderer.submit(
                stack,
                slotContext.entity(),
                parent.getModel(),
                state,
                poseStack,
                collector,
                light,
                context.getItemModelResolver());
    }
}
