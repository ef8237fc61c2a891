// Stand-in for NeoForge's ClientTickEvent: fired on the game bus at the start (Pre) of each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {
    }
}
