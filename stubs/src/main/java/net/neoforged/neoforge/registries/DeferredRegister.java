// Stand-in for NeoForge's DeferredRegister: a mod's entries for one registry, put into it when the mod bus fires RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Supplier<Registry<T>> registry;
    private final String namespace;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Map<String, T> registered = new LinkedHashMap<>();

    private DeferredRegister(Supplier<Registry<T>> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    /** A vanilla registry, found by its key when registration runs. */
    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(() -> (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier()), namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(() -> registry, namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    /** The returned holder gives the registered value once registration has run. */
    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        if (entries.putIfAbsent(name, factory) != null) {
            throw new IllegalArgumentException("Duplicate entry " + namespace + ":" + name);
        }
        return () -> {
            T value = registered.get(name);
            if (value == null) {
                throw new IllegalStateException(namespace + ":" + name + " is not registered yet");
            }
            return (I) value;
        };
    }

    /**
     * NeoForge throws when this is called a second time or when an entry is added after
     * RegisterEvent has fired; this stub checks neither, so an entry added later never reaches the
     * registry and its holder keeps throwing.
     */
    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> entries.forEach((name, factory) ->
                registered.put(name, Registry.register(registry.get(), Identifier.fromNamespaceAndPath(namespace, name),
                        factory.get()))));
    }

    public static class Items extends DeferredRegister<Item> {
        private Items(String namespace) {
            super(() -> BuiltInRegistries.ITEM, namespace);
        }
    }
}
