// Stand-in for NeoForge's RegisterKeyMappingsEvent: mods add their key mappings and categories to the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import standin.game.Out;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void registerCategory(KeyMapping.Category category) {
        Out.tag("neoforge", "key category " + category.id());
    }

    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
        Out.tag("neoforge", "key mapping " + mapping.getName() + " in " + mapping.getCategory().id());
    }
}
