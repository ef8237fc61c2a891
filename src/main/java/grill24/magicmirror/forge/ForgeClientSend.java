package grill24.magicmirror.forge;

import grill24.magicmirror.network.UseMirrorKeyPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** Sends the key packet to the server, only when the server has the channel. */
final class ForgeClientSend {

	private ForgeClientSend() {
	}

	static void sendToServer(UseMirrorKeyPayload payload) {
		// Sends only when a listener exists and the server has this channel. The channel accepts
		// peers without it, so a server lacking the mod can still be joined, and sending there
		// would deliver a packet it cannot handle.
		ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
		if (listener == null || !ForgeNetwork.CHANNEL.isRemotePresent(listener.m_104910_())) return;
		ForgeNetwork.CHANNEL.sendToServer(payload);
	}
}
