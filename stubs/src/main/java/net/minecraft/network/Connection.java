// Stand-in for Minecraft's Connection: one end of the link between the client and the server (both in this JVM).
package net.minecraft.network;

public class Connection {
}
