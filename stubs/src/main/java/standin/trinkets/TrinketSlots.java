// Stand-in glue: the Trinkets stand-in's slots (`belt` of 1, `ring` of 2), its death drops and its render layer.
package standin.trinkets;

import java.util.Collection;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import eu.pb4.trinkets.api.SlotType;
import eu.pb4.trinkets.api.TrinketDropRule;
import eu.pb4.trinkets.api.TrinketInventory;
import eu.pb4.trinkets.api.TrinketSlotAccess;
import eu.pb4.trinkets.api.TrinketsApi;
import eu.pb4.trinkets.api.client.TrinketRendererRegistry;
import eu.pb4.trinkets.api.event.TrinketDropCallback;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TrinketSlots extends Accessories {
    public static final TrinketSlots INSTANCE = new TrinketSlots();
    public static final Map<String, SlotType> TYPES = Map.of(
            "belt", new SlotType("belt", TrinketDropRule.DEFAULT),
            "ring", new SlotType("ring", TrinketDropRule.DEFAULT));

    private TrinketSlots() {
        super("trinkets", Map.of("belt", 1, "ring", 2));
    }

    /** Each worn stack's rule: the callback's, else the slot type's, else keepInventory's. */
    @Override
    public void dropWorn(ServerPlayer player, boolean keepInventory, Collection<ItemEntity> drops) {
        for (TrinketInventory inventory : TrinketsApi.getAttachment(player).getInventories().values()) {
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (stack.isEmpty()) {
                    continue;
                }
                TrinketSlotAccess access = inventory.getSlotAccess(i);
                TrinketDropRule rule = TrinketDropCallback.EVENT.invoke(TrinketDropRule.DEFAULT, stack, access, player);
                if (rule == TrinketDropRule.DEFAULT) {
                    rule = access.slotType().dropRule();
                }
                if (rule == TrinketDropRule.DEFAULT) {
                    rule = keepInventory ? TrinketDropRule.KEEP : TrinketDropRule.DROP;
                }
                if (rule == TrinketDropRule.DROP) {
                    drops.add(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
                }
                // A rule other than KEEP and DROP still empties the slot but adds no drop; after a
                // DROP, the slot is set to EMPTY rather than the stack being cleared, so the
                // dropped entity keeps the stack it was given.
                if (rule != TrinketDropRule.KEEP) {
                    inventory.setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }

    /** Each worn stack with a registered renderer; the stand-in has no walk animation (limb angle and distance 0). */
    @Override
    public void renderPlayer(Player player, HumanoidModel<?> model, HumanoidRenderState state, PoseStack poseStack,
                             SubmitNodeCollector collector, int light) {
        for (TrinketInventory inventory : TrinketsApi.getAttachment(player).getInventories().values()) {
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                TrinketSlotAccess access = inventory.getSlotAccess(i);
                if (!stack.isEmpty()) {
                    // Items without a registered renderer are skipped silently.
                    TrinketRendererRegistry.getRenderer(stack.getItem()).ifPresent(renderer ->
                            renderer.render(stack, access, model, poseStack, collector, light, state, 0.0F, 0.0F));
                }
            }
        }
    }
}
