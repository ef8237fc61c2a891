// Stand-in for Fabric API's ServerPlayNetworking: server receivers for client payloads, and sending to one player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.fabric.FabricNetwork;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Payloads reaching this server come from the one client, so the sender is the client player's server player. */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              PlayPayloadHandler<T> handler) {
        FabricNetwork.TO_SERVER.receiver(type, payload -> {
            Minecraft client = Minecraft.getInstance();
            ServerPlayer sender = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
            handler.receive(payload, new Context(sender));
        });
    }

    /** The singleplayer client is the only one connected, so every player's payloads go to it. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        FabricNetwork.TO_CLIENT.send(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
