// Stand-in for Minecraft's IntegratedServer: the singleplayer server running in the client's process.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
