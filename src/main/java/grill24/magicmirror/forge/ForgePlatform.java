package grill24.magicmirror.forge;

import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.UseMirrorKeyPayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;

final class ForgePlatform implements MagicMirrorPlatform {

	@Override
	public void sendToPlayer(ServerPlayer player, MirrorChargePayload payload) {
		// Skips players without a connection, and remotes without the channel. The channel
		// tolerates missing peers, so an unchecked send could reach a client that cannot decode
		// it.
		if (player.f_8906_ == null || !ForgeNetwork.CHANNEL.isRemotePresent(player.f_8906_.f_9742_)) return;
		ForgeNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
	}

	@Override
	public void sendToServer(UseMirrorKeyPayload payload) {
		// The client-only send sits in ForgeClientSend, so its client references are resolved only
		// when this method is called.
		ForgeClientSend.sendToServer(payload);
	}

	@Override
	public boolean isModLoaded(String modId) {
		return ModList.get().isLoaded(modId);
	}
}
