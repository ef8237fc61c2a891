// Stand-in for NeoForge's PacketDistributor: sends payloads from the server to a player's client.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.neoforge.NeoForgePayloads;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** The singleplayer client is the only one connected, so the player's payloads go to it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NeoForgePayloads.send(false, payload);
        for (CustomPacketPayload more : payloads) {
            NeoForgePayloads.send(false, more);
        }
    }
}
