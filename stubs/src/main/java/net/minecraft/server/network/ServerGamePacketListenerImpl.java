// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's side of a player's connection (f_9742_ is Forge's SRG name of its Connection).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection connection;
    public final Connection f_9742_;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.f_9742_ = connection;
        attach(player);
    }

    /** Points this connection and the player at each other (on join, and to the new player on respawn). */
    public void attach(ServerPlayer player) {
        this.player = player;
        player.connection = this;
        player.f_8906_ = this;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
