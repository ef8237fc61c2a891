// Stand-in for Minecraft's FriendlyByteBuf: a ByteBuf view of another buffer with the game's extra encodings.
package net.minecraft.network;

import java.nio.ByteOrder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

/**
 * Reads and writes go straight to the source buffer (same bytes, same indexes). Netty's SwappedByteBuf is its
 * public delegating ByteBuf; wrapping the source's little-endian view swaps back, so values stay big-endian.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source.order(ByteOrder.LITTLE_ENDIAN));
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public int readVarInt() {
        return VarInt.read(this);
    }
}
