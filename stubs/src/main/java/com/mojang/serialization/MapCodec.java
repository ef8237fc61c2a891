// Stand-in for DataFixerUpper's MapCodec: writes a value as fields of a CompoundTag and reads it back.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

/**
 * {@link #encode} puts the value's fields into a given CompoundTag; {@link #decode} reads them back, or gives null
 * when they cannot be read. {@link #codec} is the same as a {@link Codec} over a CompoundTag of its own.
 */
public interface MapCodec<A> {
    void encode(A value, CompoundTag into);

    /** The value, or null when the fields cannot be read. */
    A decode(CompoundTag from);

    default Codec<A> codec() {
        return Codec.of(value -> {
            CompoundTag tag = new CompoundTag();
            encode(value, tag);
            return tag;
        }, tag -> tag instanceof CompoundTag compound ? decode(compound) : null);
    }

    static <A> MapCodec<A> of(BiConsumer<A, CompoundTag> encoder, Function<CompoundTag, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, CompoundTag into) {
                encoder.accept(value, into);
            }

            @Override
            public A decode(CompoundTag from) {
                return decoder.apply(from);
            }
        };
    }
}
