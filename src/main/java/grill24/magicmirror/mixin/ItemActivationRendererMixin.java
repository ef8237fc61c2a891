/*
 * Takes over ScreenEffectRenderer's item activation overlay for magic mirrors. The tick hook keeps
 * the overlay alive by refilling the shadowed item and holding its tick counter while
 * MagicMirrorActivationAnimation reports an active animation. The render hook cancels the default
 * drawing for mirror stacks and draws the mirror along its own path, with scale, offsets and
 * rotations driven by that animation's timing helpers.
 */
package grill24.magicmirror.mixin;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import grill24.magicmirror.client.MagicMirrorActivationAnimation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ScreenEffectRenderer.class)
public abstract class ItemActivationRendererMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    @Shadow
    private ItemStack itemActivationItem;

    @Shadow
    private int itemActivationTicks;

    /**
     * Runs after the default countdown; an empty slot is refilled with the mirror stack, and the
     * counter is held at 1 or more so the overlay does not expire while the custom animation still
     * runs.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void magicmirrors$keepMirrorActivationDuringReverse(CallbackInfo ci) {
        if (!MagicMirrorActivationAnimation.isAnimationActive()) {
            return;
        }
        if (itemActivationItem == null || itemActivationItem.isEmpty()) {
            itemActivationItem = MagicMirrorActivationAnimation.activationStack();
        }
        if (!MagicMirrorActivationAnimation.isMirror(itemActivationItem)) {
            return;
        }
        itemActivationTicks = Math.max(itemActivationTicks, 1);
    }

    /**
     * The default render is cancelled when its item is a mirror, or when the custom animation runs
     * with no default item. After cancelling, nothing is drawn if the animation is inactive or
     * there is no level, which hides a stale mirror overlay.
     */
    @Inject(method = "renderItemActivationAnimation", at = @At("HEAD"), cancellable = true)
    private void magicmirrors$renderMirrorActivation(PoseStack poseStack, float partialTick,
            SubmitNodeCollector collector, CallbackInfo ci) {
        boolean nativeMirror = MagicMirrorActivationAnimation.isMirror(itemActivationItem);
        boolean noNativeItem = itemActivationItem == null || itemActivationItem.isEmpty();
        boolean animationActive = MagicMirrorActivationAnimation.isAnimationActive();

        if (!nativeMirror && !(animationActive && noNativeItem)) {
            return;
        }

        ci.cancel();
        if (!animationActive || minecraft.level == null) {
            return;
        }

        ItemStack renderStack = MagicMirrorActivationAnimation.activationStack();
        float elapsed = MagicMirrorActivationAnimation.pathElapsed(partialTick);
        float animationTime = MagicMirrorActivationAnimation.animationElapsed(partialTick);
        // phase is mapped onto a half turn: side = |sin 2·angle| is 0 at phase 0, 0.5 and 1 and
        // peaks at 0.25 and 0.75, while arc = sin angle peaks at 0.5. Example: phase 0.5 gives
        // side 0 and arc 1, so the mirror sits centred with no sideways offset at its nearest
        // depth.
        float t = elapsed / MagicMirrorActivationAnimation.DURATION_TICKS;
        float phase = MagicMirrorActivationAnimation.phase(t);
        float angle = (float) Math.PI * phase;
        float side = Math.abs((float) Math.sin(angle * 2.0F));
        float arc = (float) Math.sin(angle);
        float scale = MagicMirrorActivationAnimation.FIXED_SCALE
                * MagicMirrorActivationAnimation.scaleEnvelope(elapsed)
                * MagicMirrorActivationAnimation.useBounce(animationTime);
        // A near-zero scale means the envelope or bounce has shrunk the item away, so rendering is
        // skipped.
        if (scale <= 0.001F) {
            return;
        }

        // Height is clamped to 1 so a zero-height window cannot divide by zero; the horizontal
        // offset is widened by the aspect ratio.
        float aspectRatio = (float) minecraft.getWindow().getWidth() / Math.max(1,
                minecraft.getWindow().getHeight());
        // Capped at the visible 9, so depth runs from z -11 at arc 0 to z -2 at arc 1.
        float depthTravel = Math.min(MagicMirrorActivationAnimation.DEPTH_TRAVEL, MagicMirrorActivationAnimation.MAX_VISIBLE_DEPTH_TRAVEL);
        float offX = MagicMirrorActivationAnimation.RANDOM_OFFSET_X * MagicMirrorActivationAnimation.HORIZONTAL_TRAVEL * aspectRatio;
        float offY = MagicMirrorActivationAnimation.RANDOM_OFFSET_Y * MagicMirrorActivationAnimation.VERTICAL_TRAVEL;

        // try/finally keeps the pose stack balanced even if model resolution or submission throws.
        poseStack.pushPose();
        try {
            poseStack.translate(offX * side, offY * side, MagicMirrorActivationAnimation.DEPTH_START + depthTravel * arc);
            poseStack.scale(scale, scale, scale);
            poseStack.mulPose(Axis.YP.rotationDegrees(MagicMirrorActivationAnimation.YAW_PEAK_DEGREES * Math.abs(arc)));
            float wobble = MagicMirrorActivationAnimation.wobbleDegrees(animationTime);
            poseStack.mulPose(Axis.XP.rotationDegrees(wobble));
            poseStack.mulPose(Axis.ZP.rotationDegrees(wobble));

            minecraft.gameRenderer.getLighting().setupFor(Lighting.Entry.ITEMS_3D);
            ItemStackRenderState renderState = new ItemStackRenderState();
            minecraft.getItemModelResolver().updateForTopItem(renderState, renderStack, ItemDisplayContext.FIXED,
                    minecraft.level, null, 0);
            renderState.submit(poseStack, collector, 15728880, OverlayTexture.NO_OVERLAY, 0);
        } finally {
            poseStack.popPose();
        }
    }

}
