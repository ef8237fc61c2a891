// Stand-in for Fabric API's ClientPlayNetworking: client receivers for server payloads, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.fabric.FabricNetwork;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              PlayPayloadHandler<T> handler) {
        FabricNetwork.TO_CLIENT.receiver(type, payload -> handler.receive(payload, new Context()));
    }

    public static void send(CustomPacketPayload payload) {
        FabricNetwork.TO_SERVER.send(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * An empty record in this stub, whereas Fabric API's context also gives the client, its player
     * and a response sender.
     */
    public record Context() {
    }
}
