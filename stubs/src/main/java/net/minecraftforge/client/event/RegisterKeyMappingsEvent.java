// Stand-in for Forge's RegisterKeyMappingsEvent: mods add their key mappings to the client.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import standin.game.Out;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
        Out.tag("forge", "key mapping " + mapping.getName() + " in " + mapping.getCategory().id());
    }
}
