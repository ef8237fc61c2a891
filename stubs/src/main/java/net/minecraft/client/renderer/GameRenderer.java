// Stand-in for Minecraft's GameRenderer: ticks the screen effects and "renders" a frame by recording what would be drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import standin.game.Hooks;

public class GameRenderer {
    /** Full sky and block light. */
    private static final int FULL_BRIGHT = 15728880;

    private final Minecraft minecraft;
    private final ScreenEffectRenderer screenEffectRenderer;
    private final Lighting lighting = new Lighting();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.screenEffectRenderer = new ScreenEffectRenderer(minecraft);
    }

    public void tick() {
        screenEffectRenderer.tick();
    }

    public void displayItemActivation(ItemStack stack) {
        screenEffectRenderer.displayItemActivation(stack);
    }

    public Lighting getLighting() {
        return lighting;
    }

    /** One frame: the client player (its body draws nothing; render layers such as worn accessories may), then the overlay. */
    public void render(SubmitNodeCollector collector) {
        LocalPlayer player = minecraft.player;
        if (player != null) {
            HumanoidRenderState state = new HumanoidRenderState();
            state.isInvisible = player.isInvisible();
            state.chestEquipment = player.getItemBySlot(EquipmentSlot.CHEST).copy();
            state.legsEquipment = player.getItemBySlot(EquipmentSlot.LEGS).copy();
            HumanoidModel<HumanoidRenderState> model = new HumanoidModel<>();
            PoseStack poseStack = new PoseStack();
            Hooks.each(hooks -> hooks.renderPlayer(player, model, state, poseStack, collector, FULL_BRIGHT));
        }
        screenEffectRenderer.renderItemActivationAnimation(new PoseStack(), 0.0F, collector);
    }
}
