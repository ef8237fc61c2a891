/*
 * Wires the mod into NeoForge on the common side. Static deferred registers bind the shared item,
 * data component and creative tab instances to registry names. The constructor attaches those
 * registers to the mod bus, installs the platform bridge, starts optional compat layers, and
 * registers the config and network payloads. Game-bus listeners narrow each event to a
 * ServerPlayer and hand it to shared handlers. The only state kept here is the LAST_PORTAL_ARRIVAL
 * attachment, which backs PortalPositionTracker's in-memory record. It is written on a dimension
 * change when the tracker accepts the arrival, read back into the tracker at login, and carried to
 * the respawned player by copyOnDeath.
 */
package grill24.magicmirror.neoforge;

import grill24.magicmirror.MagicMirrorCreativeTabs;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.compat.trinkets.TrinketsCompat;
import grill24.magicmirror.handler.DeathMirrorDropHandler;
import grill24.magicmirror.handler.MirrorTickHandler;
import grill24.magicmirror.handler.PlayerCloneHandler;
import grill24.magicmirror.handler.PortalPositionTracker;
import grill24.magicmirror.neoforge.compat.curios.CuriosMirrorProvider;
import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.MirrorNetworkHandlers;
import grill24.magicmirror.network.UseMirrorKeyPayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@Mod("magicmirrors")
public class MagicMirrorNeoForge {
    /**
     * Each register is created against the "magicmirrors" namespace, so every entry below gets an
     * id like magicmirrors:magic_mirror.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("magicmirrors");
    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "magicmirrors");
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "magicmirrors");
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "magicmirrors");
    /**
     * Per-player saved portal arrival with a null default. The serialize predicate arrival != null
     * means only a set value is written to player data, so a player who never arrived anywhere
     * saves nothing. copyOnDeath keeps the value on the new player after a death clone.
     */
    public static final Supplier<AttachmentType<GlobalPos>> LAST_PORTAL_ARRIVAL = ATTACHMENT_TYPES.register(
            "last_portal_arrival", () -> AttachmentType.builder(() -> (GlobalPos) null).serialize(GlobalPos.MAP_CODEC, arrival -> arrival != null).copyOnDeath().build());

    static {
        // The suppliers return instances the shared classes already hold instead of building new
        // ones, so the registry and the shared code refer to the same objects.
        ITEMS.register("magic_mirror", () -> MagicMirrorItems.MAGIC_MIRROR);
        ITEMS.register("round_trip_magic_mirror", () -> MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR);
        ITEMS.register("death_recall_mirror", () -> MagicMirrorItems.DEATH_RECALL_MIRROR);
        ITEMS.register("portal_recall_mirror", () -> MagicMirrorItems.PORTAL_RECALL_MIRROR);
        ITEMS.register("end_recall_mirror", () -> MagicMirrorItems.END_RECALL_MIRROR);

        DATA_COMPONENT_TYPES.register("magic_mirror_destination", () -> MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
        DATA_COMPONENT_TYPES.register("round_trip_origin", () -> MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
        DATA_COMPONENT_TYPES.register("round_trip_origin_dimension", () -> MagicMirrorDataComponents.ROUND_TRIP_ORIGIN_DIMENSION);
        DATA_COMPONENT_TYPES.register("death_recall_location", () -> MagicMirrorDataComponents.DEATH_RECALL_LOCATION);
        DATA_COMPONENT_TYPES.register("death_recall_location_dimension", () -> MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION);

        CREATIVE_MODE_TABS.register("mirror_tab", () -> MagicMirrorCreativeTabs.MIRROR_TAB);
    }

    /**
     * NeoForge passes in the mod bus and container. The deferred registers must be attached to the
     * mod bus here, before the registry events fire, or their entries are never registered.
     */
    public MagicMirrorNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        ITEMS.register(modEventBus);
        DATA_COMPONENT_TYPES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ATTACHMENT_TYPES.register(modEventBus);

        // Set during construction, ahead of every listener registered below, so shared code that
        // reaches MagicMirrorPlatform from those handlers finds this implementation.
        MagicMirrorPlatform.set(new NeoForgePlatform());

        // Compat entry points are only called when their mod is present, so a missing optional mod
        // never has its classes referenced.
        if (ModList.get().isLoaded("curios")) {
            CuriosMirrorProvider.register();
        }
        if (ModList.get().isLoaded("trinkets_updated")) {
            TrinketsCompat.init();
        }

        modEventBus.addListener(this::registerPayloads);
        // The COMMON spec is registered with the container, and the load and reload listeners copy
        // its values into the shared Config.
        modContainer.registerConfig(ModConfig.Type.COMMON, NeoForgeConfig.SPEC);
        modEventBus.addListener(NeoForgeConfig::onLoad);
        modEventBus.addListener(NeoForgeConfig::onReload);

        // These go on the game bus, not the mod bus, because they are gameplay events rather than
        // lifecycle events.
        NeoForge.EVENT_BUS.addListener(this::onEntityTickPost);
        NeoForge.EVENT_BUS.addListener(this::onLivingDrops);
        NeoForge.EVENT_BUS.addListener(this::onPlayerClone);
        NeoForge.EVENT_BUS.addListener(this::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(this::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(this::onServerStopped);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // optional() marks the channel as not required, so a peer without this mod can still
        // connect.
        PayloadRegistrar registrar = event.registrar("magicmirrors").optional();
        registrar.playToServer(UseMirrorKeyPayload.TYPE, UseMirrorKeyPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The pattern match both casts the player and drops any context whose player
                    // is not a ServerPlayer.
                    if (context.player() instanceof ServerPlayer serverPlayer) {
                        MirrorNetworkHandlers.handleKey(serverPlayer, payload);
                    }
                }));
        registrar.playToClient(MirrorChargePayload.TYPE, MirrorChargePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MirrorNetworkHandlers.handleCharge(payload)));
    }

    /**
     * Drops the in-memory charge and portal state at logout. The portal arrival still survives in
     * the attachment, and onPlayerLoggedIn restores it from there.
     */
    private void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            KeyChargeTracker.clear(player);
            PortalPositionTracker.clearPortalArrival(player.getUUID());
        }
    }

    /**
     * Clears the tracker for every player so its entries do not outlive the server that made them.
     */
    private void onServerStopped(ServerStoppedEvent event) {
        PortalPositionTracker.clearAllPortalArrivals();
    }

    private void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            KeyChargeTracker.onDeath(player);
        }
    }

    /**
     * Runs after each entity's tick. The pattern skips every entity that is not a ServerPlayer,
     * and the isClientSide check also skips client levels. The destination cache is refreshed
     * before the charge tick.
     */
    private void onEntityTickPost(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player && !player.level().isClientSide()) {
            MirrorTickHandler.tickMirrorDestinationCache(player);
            KeyChargeTracker.tick(player);
        }
    }

    /**
     * The event's own drop collection is passed through as is, so the handler works on the list
     * the game will drop.
     */
    private void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            DeathMirrorDropHandler.handlePlayerDrops(player, event.getDrops());
        }
    }

    /**
     * Both the new and the original player must be ServerPlayers. isWasDeath tells the handler
     * whether the clone follows a death or another cause, such as leaving the End.
     */
    private void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer && event.getOriginal() instanceof ServerPlayer oldPlayer) {
            PlayerCloneHandler.handlePlayerClone(oldPlayer, newPlayer, event.isWasDeath());
        }
    }

    private void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Taken after the change, from the level the player now stands in, so it records where
            // they arrived rather than where they left.
            GlobalPos arrival = GlobalPos.of(player.level().dimension(), player.blockPosition());
            // Only persist to the attachment when the in-memory record actually
            // updated.
            if (PortalPositionTracker.recordNetherPortalArrival(player.getUUID(), arrival)) {
                player.setData(LAST_PORTAL_ARRIVAL.get(), arrival);
            }
        }
    }

    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            restorePortalArrival(player);
        }
    }

    /**
     * Reads the attachment, which is null when it was never set, and passes it to the tracker
     * unchanged. It is static and package-private, so it needs nothing but the player.
     */
    static void restorePortalArrival(ServerPlayer player) {
        GlobalPos saved = player.getData(LAST_PORTAL_ARRIVAL.get());
        PortalPositionTracker.restorePortalArrival(player.getUUID(), saved);
    }
}
