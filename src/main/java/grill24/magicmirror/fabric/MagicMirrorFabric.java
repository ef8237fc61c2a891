/*
 * Server-side Fabric entry point: loads the config, installs the Fabric platform implementation,
 * enables Trinkets integration when present, registers the five mirror items, their data
 * components and the creative tab, then hooks server events. Each server tick visits every online
 * player. Payload types are registered before the receiver that handles them. Disconnect, server
 * stop and player death clear state held in the trackers.
 */
package grill24.magicmirror.fabric;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorCreativeTabs;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.Util;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.compat.trinkets.TrinketsCompat;
import grill24.magicmirror.handler.MirrorTickHandler;
import grill24.magicmirror.handler.PortalPositionTracker;
import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.MirrorNetworkHandlers;
import grill24.magicmirror.network.UseMirrorKeyPayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

// Main entry point for Magic Mirror
public class MagicMirrorFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		MagicMirror.LOGGER.info("Magic Mirror initializing on Fabric");
		// Runs before MagicMirrorItems is first touched below, so Config already holds the file's
		// values when the items and platform hooks are set up.
		FabricConfig.load();
		MagicMirrorPlatform.set(new FabricPlatform());
		// The compat code only runs when the Trinkets mod is installed.
		if (FabricLoader.getInstance().isModLoaded("trinkets")) {
			TrinketsCompat.init();
		}

		// These ids are what saved worlds refer to, so changing a path leaves existing stacks of
		// that item unrecognised.
		Registry.register(BuiltInRegistries.ITEM, Util.id("magic_mirror"), MagicMirrorItems.MAGIC_MIRROR);
		Registry.register(BuiltInRegistries.ITEM, Util.id("round_trip_magic_mirror"), MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR);
		Registry.register(BuiltInRegistries.ITEM, Util.id("death_recall_mirror"), MagicMirrorItems.DEATH_RECALL_MIRROR);
		Registry.register(BuiltInRegistries.ITEM, Util.id("portal_recall_mirror"), MagicMirrorItems.PORTAL_RECALL_MIRROR);
		Registry.register(BuiltInRegistries.ITEM, Util.id("end_recall_mirror"), MagicMirrorItems.END_RECALL_MIRROR);

		// The same holds for component ids, which are stored on item stacks.
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Util.id("magic_mirror_destination"), MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Util.id("round_trip_origin"), MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Util.id("round_trip_origin_dimension"), MagicMirrorDataComponents.ROUND_TRIP_ORIGIN_DIMENSION);
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Util.id("death_recall_location"), MagicMirrorDataComponents.DEATH_RECALL_LOCATION);
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Util.id("death_recall_location_dimension"), MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION);

		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Util.id("mirror_tab"), MagicMirrorCreativeTabs.MIRROR_TAB);

		// Runs after each server tick; for every online player the destination cache is updated
		// before the key charge.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				MirrorTickHandler.tickMirrorDestinationCache(player);
				KeyChargeTracker.tick(player);
			}
		});

		// Fabric requires a payload type to be registered with its codec before a receiver for it
		// is added, so these two lines must stay ahead of registerGlobalReceiver.
		PayloadTypeRegistry.serverboundPlay().register(UseMirrorKeyPayload.TYPE, UseMirrorKeyPayload.STREAM_CODEC);
		// Charge updates go to the client, where MagicMirrorFabricClient passes them to
		// handleCharge.
		PayloadTypeRegistry.clientboundPlay().register(MirrorChargePayload.TYPE, MirrorChargePayload.STREAM_CODEC);
		// The key payload is handled with the player who sent it.
		ServerPlayNetworking.registerGlobalReceiver(UseMirrorKeyPayload.TYPE,
				(payload, context) -> MirrorNetworkHandlers.handleKey(context.player(), payload));
		// Drops the key charge on leave. The portal arrival stays in memory, since the player's data
		// is saved after this event; the load on rejoin replaces it, so nothing stale carries over.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			KeyChargeTracker.clear(handler.getPlayer());
		});
		// Clears every stored portal arrival when a server stops, so a later server started in the
		// same process begins with none.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> PortalPositionTracker.clearAllPortalArrivals());
		// AFTER_DEATH fires for every living entity; only players reach the charge tracker.
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (entity instanceof ServerPlayer player) {
				KeyChargeTracker.onDeath(player);
			}
		});
	}
}
