package grill24.magicmirror.network;

import grill24.magicmirror.activation.KeyChargeTracker;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

/**
 * Null-safe networking dispatch. Key payloads go to {@link KeyChargeTracker}; charge
 * payloads go to the client handler, which is a no-op until one is set.
 */
public final class MirrorNetworkHandlers {

    /**
     * The no-op default drops charge payloads received before a handler is set; volatile makes a
     * later set visible to the network thread.
     */
    private static volatile Consumer<MirrorChargePayload> clientChargeHandler = (p) -> {};

    private MirrorNetworkHandlers() {
    }

    public static void setClientChargeHandler(Consumer<MirrorChargePayload> handler) {
        clientChargeHandler = handler;
    }

    public static void handleKey(ServerPlayer player, UseMirrorKeyPayload payload) {
        // Any false value counts as a release.
        if (payload.down()) {
            KeyChargeTracker.onKeyDown(player);
        } else {
            KeyChargeTracker.onKeyUp(player);
        }
    }

    public static void handleCharge(MirrorChargePayload payload) {
        clientChargeHandler.accept(payload);
    }
}
