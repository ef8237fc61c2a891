/*
 * Implements the mod's platform hooks on Fabric by handing each call straight to a Fabric API. The
 * server-to-player charge payload and the client-to-server key payload go through Fabric's play
 * networking classes, and mod presence is answered by the Fabric loader instance.
 */
package grill24.magicmirror.fabric;

import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.UseMirrorKeyPayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

/** Fabric implementation of {@link MagicMirrorPlatform}, delegating to Fabric's networking and loader. */
final class FabricPlatform implements MagicMirrorPlatform {
	@Override
	public void sendToPlayer(ServerPlayer player, MirrorChargePayload payload) {
		ServerPlayNetworking.send(player, payload);
	}

	@Override
	public void sendToServer(UseMirrorKeyPayload payload) {
		// Client only, like ClientPlayNetworking itself.
		ClientPlayNetworking.send(payload);
	}

	@Override
	public boolean isModLoaded(String modId) {
		return FabricLoader.getInstance().isModLoaded(modId);
	}
}
