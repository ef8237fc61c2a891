// Stand-in for Forge's DeferredRegister: entries named now and put into their game registry when registration fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.getRegistryKey(), namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    /**
     * Returns nothing, unlike Forge, whose register gives back a RegistryObject for the new entry.
     */
    public void register(String name, Supplier<? extends T> supplier) {
        if (entries.putIfAbsent(name, supplier) != null) {
            throw new IllegalArgumentException("Duplicate registration " + namespace + ":" + name);
        }
    }

    /** Listens on the mod bus for the registration of this register's game registry. */
    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> entries.forEach(
                (name, supplier) -> event.register(registryKey, Identifier.fromNamespaceAndPath(namespace, name), supplier)));
    }
}
