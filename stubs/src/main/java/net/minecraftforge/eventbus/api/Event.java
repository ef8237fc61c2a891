// Stand-in for Forge's event base class: a Forge event is an event of the real NeoForged bus it hands on to.
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
