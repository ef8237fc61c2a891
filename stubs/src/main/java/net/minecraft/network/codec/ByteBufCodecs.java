// Stand-in for Minecraft's ByteBufCodecs: the basic stream codecs the mod builds its payloads from.
package net.minecraft.network.codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);

    /** A value as the VarInt of its id; decoding fails (throws) when byId does. */
    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, value) -> VarInt.write(buf, toId.applyAsInt(value)), buf -> byId.apply(VarInt.read(buf)));
    }

    /** A value as the binary NBT of its codec's tag; decoding throws when the codec cannot read it. */
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of((buf, value) -> {
            try {
                NbtIo.writeAnyTag(codec.encode(value), new ByteBufOutputStream(buf));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, buf -> {
            T value;
            try {
                value = codec.decode(NbtIo.readAnyTag(new ByteBufInputStream(buf)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (value == null) {
                throw new IllegalStateException("Failed to decode a value with its codec");
            }
            return value;
        });
    }
}
