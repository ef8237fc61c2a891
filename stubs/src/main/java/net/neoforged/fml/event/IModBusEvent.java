// Stand-in for FML's IModBusEvent: marks the events that go on a mod's own bus, not on NeoForge.EVENT_BUS.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
