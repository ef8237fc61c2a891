// Stand-in glue: the Curios stand-in's slots (`belt` of 1, `ring` of 2) with their handler views, death drops
// and render layer.
package standin.curios;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import standin.trinkets.Accessories;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosSlots extends Accessories {
    public static final CuriosSlots INSTANCE = new CuriosSlots();
    public static final Map<Item, ICurioRenderer> RENDERERS = new HashMap<>();

    private CuriosSlots() {
        super("curios", Map.of("belt", 1, "ring", 2));
    }

    /** Worn items drop unless keepInventory. */
    @Override
    public void dropWorn(ServerPlayer player, boolean keepInventory, Collection<ItemEntity> drops) {
        // Every worn stack drops here unless keepInventory; Curios also lets each item's drop rule
        // keep, destroy or always drop it.
        if (keepInventory) {
            return;
        }
        for (ItemStack[] stacks : cells(player).values()) {
            for (int i = 0; i < stacks.length; i++) {
                if (!stacks[i].isEmpty()) {
                    drops.add(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stacks[i]));
                    stacks[i] = ItemStack.EMPTY;
                }
            }
        }
    }

    /** Each worn stack with a registered renderer; the stand-in's render state has no head turn (yaw and pitch 0). */
    @Override
    @SuppressWarnings("unchecked")
    public void renderPlayer(Player player, HumanoidModel<?> model, HumanoidRenderState state, PoseStack poseStack,
                             SubmitNodeCollector collector, int light) {
        EntityModel<HumanoidRenderState> entityModel = (EntityModel<HumanoidRenderState>) (EntityModel<?>) model;
        RenderLayerParent<HumanoidRenderState, EntityModel<HumanoidRenderState>> parent = () -> entityModel;
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(Minecraft.getInstance().getItemModelResolver());
        cells(player).forEach((id, stacks) -> {
            for (int i = 0; i < stacks.length; i++) {
                ItemStack stack = stacks[i];
                ICurioRenderer renderer = stack.isEmpty() ? null : RENDERERS.get(stack.getItem());
                if (renderer != null) {
                    renderer.render(stack, new SlotContext(id, player, i, false, true), poseStack, collector, light,
                            state, parent, context, 0.0F, 0.0F);
                }
            }
        });
    }

    /** The entity's curio inventory: a view over its cells. */
    public static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        public Inventory(Map<String, ItemStack[]> cells) {
            cells.forEach((id, stacks) -> curios.put(id, new Stacks(stacks)));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return curios;
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(curios.get(identifier));
        }
    }

    /** One slot type's cells; every cell is shown (the stand-in has no render toggles). */
    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private final ItemStack[] stacks;

        Stacks(ItemStack[] stacks) {
            this.stacks = stacks;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public List<Boolean> getRenders() {
            return Collections.nCopies(stacks.length, true);
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack;
        }
    }
}
