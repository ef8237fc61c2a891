// Stand-in for Forge's PacketDistributor: picks the receiver of a server-to-client channel message.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /**
     * Only the PLAYER target exists in this stub, while Forge's PacketDistributor also has others,
     * such as ALL, SERVER and TRACKING_ENTITY.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(Supplier::get);

    private final Function<Supplier<T>, ServerPlayer> receiver;

    private PacketDistributor(Function<Supplier<T>, ServerPlayer> receiver) {
        this.receiver = receiver;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(receiver.apply(input));
    }

    public record PacketTarget(ServerPlayer player) {
    }
}
