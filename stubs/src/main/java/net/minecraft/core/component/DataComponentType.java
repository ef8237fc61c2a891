// Stand-in for Minecraft's DataComponentType: a kind of value an item stack can carry, with its codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
    private final Codec<T> codec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
    private final boolean ignoreSwapAnimation;

    private DataComponentType(Builder<T> builder) {
        this.codec = builder.codec;
        this.streamCodec = builder.streamCodec;
        this.ignoreSwapAnimation = builder.ignoreSwapAnimation;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /** The persistent (save) codec, or null for a component that is not saved. */
    public Codec<T> codec() {
        return codec;
    }

    /** The network codec, or null for a component that is not synchronized. */
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
        return streamCodec;
    }

    /** Whether a change of only this component keeps the held item from replaying its equip animation. */
    public boolean ignoreSwapAnimation() {
        return ignoreSwapAnimation;
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id == null ? "unregistered component type" : id.toString();
    }

    public static final class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private boolean ignoreSwapAnimation;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public Builder<T> ignoreSwapAnimation() {
            this.ignoreSwapAnimation = true;
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(this);
        }
    }
}
