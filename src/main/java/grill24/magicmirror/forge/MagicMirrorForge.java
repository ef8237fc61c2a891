/*
 * Forge entry point for the mod. Its static block queues the items, data component types and
 * creative tab into deferred registers under the magicmirrors namespace. The constructor then
 * installs the Forge platform, the network channel, optional Curios support, those registers, the
 * COMMON config and the game-event subscriptions. The event handlers forward player ticks,
 * logouts, deaths, drops, clones and server shutdown to shared handlers. They also keep each
 * player's last portal arrival both in PortalPositionTracker and in the player's persistent data
 * under one key, so it survives respawns and relogs.
 */
package grill24.magicmirror.forge;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorCreativeTabs;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.forge.compat.curios.CuriosMirrorProvider;
import grill24.magicmirror.handler.DeathMirrorDropHandler;
import grill24.magicmirror.handler.MirrorTickHandler;
import grill24.magicmirror.handler.PlayerCloneHandler;
import grill24.magicmirror.handler.PortalPositionTracker;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("magicmirrors")
public class MagicMirrorForge {

    /**
     * The suppliers return instances already built in MagicMirrorItems; these registers give them
     * their registry names and register them when Forge fires the registry events.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "magicmirrors");

    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "magicmirrors");

    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "magicmirrors");

    static {
        ITEMS.register("magic_mirror", () -> MagicMirrorItems.MAGIC_MIRROR);
        ITEMS.register("round_trip_magic_mirror", () -> MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR);
        ITEMS.register("death_recall_mirror", () -> MagicMirrorItems.DEATH_RECALL_MIRROR);
        ITEMS.register("portal_recall_mirror", () -> MagicMirrorItems.PORTAL_RECALL_MIRROR);
        ITEMS.register("end_recall_mirror", () -> MagicMirrorItems.END_RECALL_MIRROR);

        // The items store these components on their stacks, and MirrorChargePayload syncs them.
        DATA_COMPONENT_TYPES.register("magic_mirror_destination", () -> MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
        DATA_COMPONENT_TYPES.register("round_trip_origin", () -> MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
        DATA_COMPONENT_TYPES.register("round_trip_origin_dimension", () -> MagicMirrorDataComponents.ROUND_TRIP_ORIGIN_DIMENSION);
        DATA_COMPONENT_TYPES.register("death_recall_location", () -> MagicMirrorDataComponents.DEATH_RECALL_LOCATION);
        DATA_COMPONENT_TYPES.register("death_recall_location_dimension", () -> MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION);

        CREATIVE_MODE_TABS.register("mirror_tab", () -> MagicMirrorCreativeTabs.MIRROR_TAB);
    }

    /**
     * The deferred registers must attach to the mod event bus here, before Forge fires the
     * registry events; attaching later would leave the items, components and tab unregistered.
     */
    public MagicMirrorForge() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register platform abstraction
        MagicMirrorPlatform.set(new ForgePlatform());

        // Register networking
        ForgeNetwork.register();

        // Curios integration, only when Curios is loaded
        if (ModList.get().isLoaded("curios")) {
            CuriosMirrorProvider.register();
        }

        // Register items to DeferredRegister lifecycle
        ITEMS.register(modEventBus);

        // Register the data components the items store
        DATA_COMPONENT_TYPES.register(modEventBus);

        // Register the creative mode tab
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register config and its reload listeners (push config values into Config)
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ForgeConfig.SPEC);
        // Loading and Reloading both end in ForgeConfig.sync, so Config is refreshed on the first
        // load and on every reload.
        modEventBus.addListener(ForgeConfig::onLoad);
        modEventBus.addListener(ForgeConfig::onReload);

        // Register game event subscribers
        MinecraftForge.EVENT_BUS.register(this);

        MagicMirror.LOGGER.info("Magic Mirror initializing on Forge");
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of server players is used, so each server player is handled once per
        // tick, after its own tick update.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer serverPlayer) {
            MirrorTickHandler.tickMirrorDestinationCache(serverPlayer);
            KeyChargeTracker.tick(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops this player's in-memory state. The persistent-data copy of the arrival stays and
        // is read back by restorePortalArrival on the next login.
        if (event.getEntity() instanceof ServerPlayer player) {
            KeyChargeTracker.clear(player);
            PortalPositionTracker.clearPortalArrival(player.m_20148_());
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // Empties the in-memory arrival map for all players, so a later server in the same process
        // starts empty and refills it through logins.
        PortalPositionTracker.clearAllPortalArrivals();
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Forge fires this before LivingDropsEvent for the same death.
            KeyChargeTracker.onDeath(player);
        }
    }

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            DeathMirrorDropHandler.handlePlayerDrops(player, event.getDrops());
        }
    }

    /**
     * LOW priority makes this run after listeners at default priority for the same clone; clones
     * involving anything other than two server players are ignored.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer) ||
            !(event.getOriginal() instanceof ServerPlayer oldPlayer)) {
            return;
        }

        if (event.isWasDeath()) {
            // On respawn, carry the last portal arrival over to the new player.
            CompoundTag old = oldPlayer.getPersistentData();
            if (old.m_128441_("magicmirrors:last_portal_arrival")) {
                newPlayer.getPersistentData().m_128365_("magicmirrors:last_portal_arrival", old.m_128469_("magicmirrors:last_portal_arrival").m_6426_());
            }
        }

        // Whether the inventory moved over is read from the keepInventory game rule of the new
        // player's level.
        boolean inventoryTransferred = newPlayer.m_9236_().m_46469_().m_46207_(GameRules.f_46133_);
        // Runs after the persistent-data copy above, so on a death clone the new player already
        // holds the arrival tag when the shared handler sees it.
        PlayerCloneHandler.handlePlayerClone(oldPlayer, newPlayer, event.isWasDeath(), inventoryTransferred);
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // The arrival is taken from the player's level and block position as they are when this
        // event fires, after the change of dimension.
        GlobalPos arrival = GlobalPos.m_122643_(serverPlayer.m_9236_().m_46472_(), serverPlayer.m_20183_());
        // recordNetherPortalArrival decides whether this change counts; only when it returns true
        // is the arrival also stored in persistent data under the shared key.
        if (PortalPositionTracker.recordNetherPortalArrival(serverPlayer.m_20148_(), arrival)) {
            serverPlayer.getPersistentData().m_128365_("magicmirrors:last_portal_arrival", PortalPositionTracker.toTag(arrival));
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            restorePortalArrival(player);
        }
    }

    /**
     * Rebuilds the in-memory entry from persistent data on login. With no stored tag, saved stays
     * null and is still passed on, so the tracker is called on every login, with or without a
     * saved arrival.
     */
    static void restorePortalArrival(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        GlobalPos saved = null;
        if (data.m_128441_("magicmirrors:last_portal_arrival")) {
            saved = PortalPositionTracker.fromTag(data.m_128469_("magicmirrors:last_portal_arrival"));
        }
        PortalPositionTracker.restorePortalArrival(player.m_20148_(), saved);
    }
}
