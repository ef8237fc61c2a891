// Stand-in for Minecraft's Registry: values by id (and by number, for the network), in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import standin.game.Out;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers and prints "[register] <registry path> <id>". Mods (and loader registers) go through here. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.add(id, value);
        Out.tag("register", registry.key.identifier().getPath() + " " + id);
        return value;
    }

    /** Registers without printing (the game's own content). Throws for an id or value already present. */
    public <V extends T> V add(Identifier id, V value) {
        if (byId.containsKey(id) || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.identifier());
        }
        byId.put(id, value);
        byValue.put(value, id);
        byNumber.add(value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** The value's id, or null when not registered. */
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /** The value for the id, or null. */
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    /** The value's network id, or -1 when not registered. */
    public int getId(T value) {
        for (int i = 0; i < byNumber.size(); i++) {
            if (byNumber.get(i) == value) {
                return i;
            }
        }
        return -1;
    }

    /** The value for the network id, or null. */
    public T byId(int id) {
        return id >= 0 && id < byNumber.size() ? byNumber.get(id) : null;
    }
}
