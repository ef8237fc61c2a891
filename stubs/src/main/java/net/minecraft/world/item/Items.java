// Stand-in for Minecraft's Items: the game's own items; only air (what an empty stack holds).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air");

    private Items() {
    }

    private static Item register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.ITEM.add(id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
