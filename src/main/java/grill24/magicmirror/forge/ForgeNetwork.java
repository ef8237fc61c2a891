/*
 * Creates one SimpleChannel for the mod and registers two messages on it: the use-key message from
 * client to server and the mirror-charge message from server to client. Each is decoded and then
 * passed to MirrorNetworkHandlers on the main thread.
 */
package grill24.magicmirror.forge;

import grill24.magicmirror.Util;
import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.MirrorNetworkHandlers;
import grill24.magicmirror.network.UseMirrorKeyPayload;

import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers Magic Mirror's network channel: the key packet goes to the server and mirror-charge packets go to the
 * client, both handled by the shared {@link MirrorNetworkHandlers}.
 */
final class ForgeNetwork {

	static final String PROTOCOL = "1";

	/**
	 * Both sides accept a peer that lacks the channel or reports PROTOCOL, which is why the send
	 * paths check isRemotePresent first.
	 */
	static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
		Util.id("main"),
		() -> PROTOCOL,
		NetworkRegistry.acceptMissingOr(PROTOCOL),
		NetworkRegistry.acceptMissingOr(PROTOCOL));

	private ForgeNetwork() {
	}

	/**
	 * Discriminators 0 and 1 identify the two messages on the wire, so both sides must register
	 * them under the same numbers.
	 */
	static void register() {
		CHANNEL.messageBuilder(UseMirrorKeyPayload.class, 0, NetworkDirection.PLAY_TO_SERVER)
			.encoder(UseMirrorKeyPayload::encode)
			.decoder(UseMirrorKeyPayload::decode)
			.consumerMainThread((msg, ctx) -> MirrorNetworkHandlers.handleKey(ctx.get().getSender(), msg))
			.add();

		CHANNEL.messageBuilder(MirrorChargePayload.class, 1, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(MirrorChargePayload::encode)
			.decoder(MirrorChargePayload::decode)
			.consumerMainThread((msg, ctx) -> MirrorNetworkHandlers.handleCharge(msg))
			.add();
	}
}
