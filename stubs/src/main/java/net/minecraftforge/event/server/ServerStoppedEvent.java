// Stand-in for Forge's ServerStoppedEvent: fired after the server saved and removed its players.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
