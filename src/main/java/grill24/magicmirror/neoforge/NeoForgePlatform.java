/*
 * Supplies the NeoForge side of the platform bridge used by shared code: sending payloads from
 * server to client, sending them from client to server, and checking whether a mod is loaded.
 */
package grill24.magicmirror.neoforge;

import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.UseMirrorKeyPayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;

/** NeoForge implementation of {@link MagicMirrorPlatform}, delegating to NeoForge's packet distributors and mod list. */
final class NeoForgePlatform implements MagicMirrorPlatform {
    @Override
    public void sendToPlayer(ServerPlayer player, MirrorChargePayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Uses NeoForge's client-only distributor, so this is only usable where client classes exist.
     */
    @Override
    public void sendToServer(UseMirrorKeyPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    /**
     * Checks the same mod list used for the curios and trinkets_updated checks.
     */
    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
