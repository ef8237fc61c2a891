package grill24.magicmirror.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import grill24.magicmirror.activation.MirrorLocator;
import grill24.magicmirror.activation.MirrorSlotRef;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders a worn magic mirror on an equipped player's torso. The model's root and body parts
 * transform the pose first, so the mirror follows the body as it moves.
 *
 * <p>The mirror renders with {@link ItemDisplayContext#NONE} and sits just in front of whatever
 * armor occupies the torso.</p>
 */
public final class WornMirrorRenderer {
    /**
     * Model units: 16 per block.
     */
    private static final float PIXEL = 1.0f / 16.0f;
    /** Body-local height of the mirror's centre. */
    private static final float BUCKLE_Y = 9.5f * PIXEL;
    /** Distance from the body's origin to its front face. */
    private static final float BODY_FRONT = 2.0f * PIXEL;
    /** Armor clearance for worn leggings and chestplates. */
    private static final float LEGGINGS_INFLATE = 0.5f * PIXEL;
    private static final float CHESTPLATE_INFLATE = 1.0f * PIXEL;
    /** Forward gap between the armor surface and the mirror's face, for depth-buffer precision. */
    private static final float GAP = 0.1f * PIXEL;
    /** Render scale of the worn mirror. */
    private static final float SCALE = 5.0f * PIXEL;
    /** Half the mirror's depth, so the back of the centred item rests on the body. */
    private static final float HALF_THICKNESS = 5.0f / 512.0f;

    private WornMirrorRenderer() {}

    /** Should the mirror attachment render on this slot? Only the slot holding the first worn mirror - one mirror on the whole player. */
    public static boolean isShownSlot(LivingEntity entity, String providerId, String slotId, int index) {
        // Only players can wear mirrors here; any other entity never shows one.
        if (entity instanceof Player player) {
            // Only the first worn mirror's slot matches, so a player wearing several mirrors shows
            // just one.
            return MirrorLocator.firstWorn(player)
                    .map(ref -> ref.equals(new MirrorSlotRef.Accessory(providerId, slotId, index)))
                    .orElse(false);
        }
        return false;
    }

    public static void submit(ItemStack stack, LivingEntity entity, EntityModel<?> model, LivingEntityRenderState renderState,
                              PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, ItemModelResolver resolver) {
        // Invisible entities and non-humanoid models get nothing, since the placement relies on
        // the humanoid body part.
        if (!(model instanceof HumanoidModel<?> humanoid) || renderState.isInvisible) {
            return;
        }
        ItemStackRenderState itemState = new ItemStackRenderState();
        resolver.updateForLiving(itemState, stack, ItemDisplayContext.NONE, entity);
        // An empty item state renders nothing, and returning here avoids an unbalanced push.
        if (itemState.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Root first, then body, so the mirror picks up the whole-model transform and then the
        // torso's own pose.
        humanoid.root().translateAndRotate(poseStack);
        humanoid.body.translateAndRotate(poseStack);
        // model space is y-down; -Z is in front of the body
        poseStack.translate(0.0f, BUCKLE_Y, -(BODY_FRONT + armorInflate(renderState) + GAP + HALF_THICKNESS));
        // flip the item upright in y-down model space
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0f));
        poseStack.scale(SCALE, SCALE, SCALE);
        itemState.submit(poseStack, collector, lightCoords, OverlayTexture.NO_OVERLAY, renderState.outlineColor);
        // Paired with pushPose so this transform doesn't leak into later render layers.
        poseStack.popPose();
    }

    /** How far the worn armor puffs out in front of the body, or 0 for a bare torso. */
    private static float armorInflate(LivingEntityRenderState renderState) {
        if (renderState instanceof HumanoidRenderState humanoid) {
            // The chestplate takes precedence when both pieces are worn, since its larger inflate
            // is the outer surface.
            if (!humanoid.chestEquipment.isEmpty()) return CHESTPLATE_INFLATE;
            if (!humanoid.legsEquipment.isEmpty()) return LEGGINGS_INFLATE;
        }
        return 0.0f;
    }
}
