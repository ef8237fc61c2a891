// Stand-in for NeoForge's ServerStoppedEvent: fired on the game bus once the server stopped.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
}
