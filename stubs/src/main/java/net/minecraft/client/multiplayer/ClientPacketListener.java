// Stand-in for Minecraft's ClientPacketListener: the client's side of the connection (m_104910_ is Forge's SRG name of getConnection).
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public Connection m_104910_() {
        return getConnection();
    }
}
