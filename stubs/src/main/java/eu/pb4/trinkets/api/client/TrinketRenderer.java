// Stand-in for Trinkets' TrinketRenderer: draws a worn item while its wearer is drawn.
package eu.pb4.trinkets.api.client;

import com.mojang.blaze3d.vertex.PoseStack;

import eu.pb4.trinkets.api.TrinketSlotAccess;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface TrinketRenderer {
    void render(ItemStack stack, TrinketSlotAccess slotReference, EntityModel<?> model, PoseStack matrices,
                SubmitNodeCollector vertexConsumers, int light, LivingEntityRenderState livingEntity,
                float limbAngle, float limbDistance);
}
