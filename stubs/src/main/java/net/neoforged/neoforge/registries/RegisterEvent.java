// Stand-in for NeoForge's RegisterEvent: fired on the mod bus once, when the registries take the mods' entries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
}
