// Stand-in for Curios' ICurioRenderer: draws a worn curio while its wearer is drawn; one renderer per item.
package top.theillusivec4.curios.api.client;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import standin.curios.CuriosSlots;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioRenderer {
    static void register(Item item, Supplier<ICurioRenderer> renderer) {
        // The supplier is called once, here at registration, and the renderer it returns is
        // stored.
        CuriosSlots.RENDERERS.put(item, renderer.get());
    }

    <S extends LivingEntityRenderState, M extends EntityModel<? super S>> void render(
            ItemStack stack, SlotContext slotContext, PoseStack poseStack, SubmitNodeCollector collector, int light,
            S state, RenderLayerParent<S, M> parent, EntityRendererProvider.Context context, float yRot, float xRot);
}
