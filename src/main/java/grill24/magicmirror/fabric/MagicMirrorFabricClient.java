/*
 * Client entry point: sets up mirror key handling and its key mapping, enables Trinkets client
 * integration when present and passes server charge payloads to the network handler. While Shift
 * is held, it adds live position preview lines to mirror tooltips. Each client tick it drives the
 * key handler, the activation animation and the render self-test in that order.
 */
package grill24.magicmirror.fabric;

import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.client.LiveMirrorTooltip;
import grill24.magicmirror.client.MagicMirrorActivationAnimation;
import grill24.magicmirror.client.MirrorKeyHandler;
import grill24.magicmirror.client.selftest.RenderSelfTest;
import grill24.magicmirror.compat.trinkets.TrinketsClientCompat;
import grill24.magicmirror.item.RoundTripMagicMirrorItem;
import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.MirrorNetworkHandlers;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public class MagicMirrorFabricClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		MirrorKeyHandler.initClient();
		KeyMappingHelper.registerKeyMapping(MirrorKeyHandler.USE_MIRROR);
		if (FabricLoader.getInstance().isModLoaded("trinkets")) {
			TrinketsClientCompat.initClient();
		}
		ClientPlayNetworking.registerGlobalReceiver(MirrorChargePayload.TYPE,
				(payload, context) -> MirrorNetworkHandlers.handleCharge(payload));

		// Preview lines need the player's position, so nothing is added unless Shift is held and a
		// player exists; each line is skipped when its stored position component is unset.
		ItemTooltipCallback.EVENT.register(
				(stack, context, flag, lines) -> {
					Minecraft client = Minecraft.getInstance();
					if (client.hasShiftDown() && client.player != null) {
						Vec3 playerPos = client.player.position();
						if (stack.is(MagicMirrorItems.MAGIC_MIRROR)) {
							Vec3 dest = stack.get(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
							if (dest != null) {
								// Math.min clamps the insert index to the list size, so a short
								// tooltip gets the line appended instead of throwing; with one
								// existing line the index becomes 1.
								lines.add(Math.min(2, lines.size()), LiveMirrorTooltip.previewLine(
										"Currently: ", ChatFormatting.YELLOW, playerPos, dest));
							}
						} else if (stack.is(MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR)) {
							Vec3 dest = stack.get(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
							if (dest != null) {
								lines.add(Math.min(2, lines.size()), LiveMirrorTooltip.previewLine(
										"Spawn: ", ChatFormatting.YELLOW, playerPos, dest));
							}
							// The return line goes at index 3, just after the spawn line, and only
							// while isReturning is true and an origin is stored; if the spawn line
							// was absent and the list had two lines, min(3, 2) puts it at 2.
							if (RoundTripMagicMirrorItem.isReturning(stack)) {
								Vec3 origin = stack.get(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
								if (origin != null) {
									lines.add(Math.min(3, lines.size()), LiveMirrorTooltip.previewLine(
											"Return: ", ChatFormatting.GREEN, playerPos, origin));
								}
							}
						}
					}
				});

		// Runs once after every client tick, with the key handler updated before the animation and
		// self-test read state.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			MirrorKeyHandler.clientTick(client);
			MagicMirrorActivationAnimation.tick(client);
			RenderSelfTest.tick(client, "fabric");
		});
	}
}
