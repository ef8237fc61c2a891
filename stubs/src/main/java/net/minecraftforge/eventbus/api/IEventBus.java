// Stand-in for Forge's event bus interface; standin.forge.ForgeEventBus implements it over the real NeoForged bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object: its @SubscribeEvent instance methods; a Class: its static ones. */
    void register(Object target);

    /** The event type comes from the listener's own parameter type. */
    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
