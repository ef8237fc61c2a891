// Stand-in for Trinkets' TrinketRendererRegistry: a renderer factory per item, built on first draw.
package eu.pb4.trinkets.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.Item;

public final class TrinketRendererRegistry {
    @FunctionalInterface
    public interface Factory {
        TrinketRenderer create(EntityRendererProvider.Context context);
    }

    private static final Map<Item, Factory> FACTORIES = new HashMap<>();
    private static final Map<Item, TrinketRenderer> RENDERERS = new HashMap<>();

    private TrinketRendererRegistry() {
    }

    public static void registerRenderer(Item item, Factory factory) {
        FACTORIES.put(item, factory);
        RENDERERS.remove(item);
    }

    public static Optional<TrinketRenderer> getRenderer(Item item) {
        Factory factory = FACTORIES.get(item);
        if (factory == null) {
            return Optional.empty();
        }
        return Optional.of(RENDERERS.computeIfAbsent(item, key ->
                factory.create(new EntityRendererProvider.Context(Minecraft.getInstance().getItemModelResolver()))));
    }
}
