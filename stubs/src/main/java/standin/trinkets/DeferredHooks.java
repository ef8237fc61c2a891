// Stand-in glue: hands the game's hooks on to an accessory mod's slots, created at the first hook call.
package standin.trinkets;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import standin.game.Hooks;

/**
 * The accessory mods load before the loader adds the mod's mixin configs, when no Minecraft class may load yet.
 * This class only passes arguments on unchanged, so neither loading nor verifying it loads a Minecraft class.
 */
public final class DeferredHooks implements Hooks {
    private final Supplier<Hooks> target;
    private Hooks hooks;

    public DeferredHooks(Supplier<Hooks> target) {
        this.target = target;
    }

    private Hooks hooks() {
        if (hooks == null) {
            hooks = target.get();
        }
        return hooks;
    }

    @Override
    public void dropWorn(ServerPlayer player, boolean keepInventory, Collection<ItemEntity> drops) {
        hooks().dropWorn(player, keepInventory, drops);
    }

    @Override
    public void copyFrom(ServerPlayer original, ServerPlayer player, boolean keepEverything) {
        hooks().copyFrom(original, player, keepEverything);
    }

    @Override
    public void saveExtra(ServerPlayer player, CompoundTag tag) {
        hooks().saveExtra(player, tag);
    }

    @Override
    public void loadExtra(ServerPlayer player, CompoundTag tag) {
        hooks().loadExtra(player, tag);
    }

    @Override
    public void status(ServerPlayer player, Consumer<String> out) {
        hooks().status(player, out);
    }

    @Override
    public boolean wear(ServerPlayer player, String slot, ItemStack stack) {
        return hooks().wear(player, slot, stack);
    }

    @Override
    public void renderPlayer(Player player, HumanoidModel<?> model, HumanoidRenderState state, PoseStack poseStack,
                             SubmitNodeCollector collector, int light) {
        hooks().renderPlayer(player, model, state, poseStack, collector, light);
    }
}
