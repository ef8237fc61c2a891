// Stand-in glue: the points where the game stand-in hands over to a loader or an accessory mod stand-in.
package standin.game;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * One instance per loader stand-in and per accessory-mod stand-in, added with {@link #add}. The game
 * stand-in calls {@link #each} at the points where the real game fires the matching events.
 */
public interface Hooks {
    List<Hooks> ALL = new CopyOnWriteArrayList<>();

    static void add(Hooks hooks) {
        ALL.add(hooks);
    }

    static void each(Consumer<Hooks> action) {
        ALL.forEach(action);
    }

    // ---- server ----
    /** After each whole server tick (Fabric END_SERVER_TICK). */
    default void serverTickEnd(MinecraftServer server) {}
    /** Around a server player's own tick: end=false before it, end=true after it (Forge PlayerTickEvent). */
    default void playerTick(ServerPlayer player, boolean end) {}
    /** After an entity's tick, server and client levels (NeoForge EntityTickEvent.Post). */
    default void entityTickPost(Entity entity) {}
    /** The death event; true cancels the death. */
    default boolean livingDeath(LivingEntity entity, DamageSource source) { return false; }
    /** Accessory mods add their worn items to the drops here (or keep / destroy them), before livingDrops. */
    default void dropWorn(ServerPlayer player, boolean keepInventory, Collection<ItemEntity> drops) {}
    /** The drops event, with the mutable drop collection. */
    default void livingDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) {}
    /** After the death is handled (Fabric AFTER_DEATH). */
    default void afterDeath(LivingEntity entity, DamageSource source) {}
    /** Early in restoreFrom: copy loader / accessory data from the old player (attachments, worn slots). */
    default void copyFrom(ServerPlayer original, ServerPlayer player, boolean keepEverything) {}
    /** At the end of restoreFrom (NeoForge / Forge PlayerEvent.Clone). */
    default void clone(ServerPlayer original, ServerPlayer player, boolean wasDeath) {}
    /** After a dimension change, after triggerDimensionChangeTriggers (PlayerChangedDimensionEvent). */
    default void changedDimension(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to) {}
    /** After the player's data was loaded on join. */
    default void loggedIn(ServerPlayer player) {}
    /** Before the leaving player's data is saved (Fabric DISCONNECT, PlayerLoggedOutEvent). */
    default void loggedOut(ServerPlayer player) {}
    /** After all players were saved and removed at stop. */
    default void serverStopped(MinecraftServer server) {}
    /** Player save: loader / accessory data into the player's tag. */
    default void saveExtra(ServerPlayer player, CompoundTag tag) {}
    /** Player load: loader / accessory data back from the player's tag. */
    default void loadExtra(ServerPlayer player, CompoundTag tag) {}
    /** `config reload`: re-read the config file and fire the loader's reload event. */
    default void configReload() {}
    /** Lines for `status`. */
    default void status(ServerPlayer player, Consumer<String> out) {}
    /** `wear <slot> <item>`: true when this accessory mod has that slot and took the stack. */
    default boolean wear(ServerPlayer player, String slot, ItemStack stack) { return false; }

    // ---- client ----
    /** Around the client tick: end=false at its start, end=true at its end. */
    default void clientTick(Minecraft minecraft, boolean end) {}
    /** After appendHoverText built the tooltip lines (ItemTooltipCallback / ItemTooltipEvent). */
    default void tooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {}
    /** While a player is drawn (`frame`): accessory render layers. */
    default void renderPlayer(Player player, HumanoidModel<?> model, HumanoidRenderState state, PoseStack poseStack,
                              SubmitNodeCollector collector, int light) {}
}
