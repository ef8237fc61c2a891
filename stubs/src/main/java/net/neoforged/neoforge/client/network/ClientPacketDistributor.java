// Stand-in for NeoForge's ClientPacketDistributor: sends payloads from the client to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.neoforge.NeoForgePayloads;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NeoForgePayloads.send(true, payload);
        for (CustomPacketPayload more : payloads) {
            NeoForgePayloads.send(true, more);
        }
    }
}
