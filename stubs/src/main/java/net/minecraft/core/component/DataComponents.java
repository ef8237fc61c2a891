// Stand-in for Minecraft's DataComponents: the game's own item components that the mod and the stand-ins use.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE =
            register("max_damage", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> DAMAGE =
            register("damage", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /** Every item's default (see Item.Properties); no codecs here, since no stack changes it. */
    public static final DataComponentType<Holder<SoundEvent>> BREAK_SOUND = register("break_sound", b -> b);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.add(Identifier.withDefaultNamespace(name),
                builder.apply(DataComponentType.builder()).build());
    }
}
