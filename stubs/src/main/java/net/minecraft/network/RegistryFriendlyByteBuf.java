// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer that play payloads and item stacks are encoded in.
// Registries are the global BuiltInRegistries here, so no registry access is passed.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
