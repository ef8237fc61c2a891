// Stand-in for DataFixerUpper's Codec: turns a value into an NBT tag and back.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

/**
 * NBT-only codec. {@link #encode} gives the tag for a value; {@link #decode} gives the value back, or null when the
 * tag cannot be read (wrong type, bad id, missing field). Never throws for bad input.
 */
public interface Codec<A> {
    Codec<Integer> INT = of(IntTag::valueOf, tag -> tag instanceof NumericTag n ? n.box().intValue() : null);

    Tag encode(A value);

    /** The value, or null when the tag cannot be read. */
    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return tag == null ? null : decoder.apply(tag);
            }
        };
    }
}
