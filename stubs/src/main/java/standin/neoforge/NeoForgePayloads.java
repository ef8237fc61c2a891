// Stand-in glue: the payload transport behind NeoForge's PayloadRegistrar and packet distributors (singleplayer JVM).
package standin.neoforge;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.game.Game;
import standin.game.Out;

/**
 * A payload is encoded with the codec registered for its type and direction, decoded from the bytes, printed and
 * handed to the receiving side's handler at once (one thread stands for the game's main threads).
 */
public final class NeoForgePayloads {
    private record Channel(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel> TO_SERVER = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Channel> TO_CLIENT = new HashMap<>();

    private NeoForgePayloads() {
    }

    public static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if ((toServer ? TO_SERVER : TO_CLIENT).putIfAbsent(type, new Channel(codec, handler)) != null) {
            throw new IllegalStateException("payload " + type.id() + " registered twice");
        }
        Out.tag("neoforge", "payload " + type.id() + " to " + (toServer ? "server" : "client"));
    }

    @SuppressWarnings("unchecked")
    public static void send(boolean toServer, CustomPacketPayload payload) {
        Channel channel = (toServer ? TO_SERVER : TO_CLIENT).get(payload.type());
        String side = toServer ? "server" : "client";
        if (channel == null) {
            throw new IllegalStateException("cannot send " + payload.type().id() + " to the " + side + ": not registered");
        }
        StreamCodec<? super RegistryFriendlyByteBuf, Object> codec = (StreamCodec<? super RegistryFriendlyByteBuf, Object>) channel.codec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException(payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        Out.tag("packet", "to " + side + ": " + decoded);
        Player receiver = toServer ? Game.player() : Minecraft.getInstance().player;
        ((IPayloadHandler<CustomPacketPayload>) channel.handler()).handle(decoded, new IPayloadContext() {
            @Override
            public void enqueueWork(Runnable work) {
                // Runs the work at once on the thread that called send, unlike NeoForge, which
                // queues it for the receiving side's main thread.
                work.run();
            }

            @Override
            public Player player() {
                return receiver;
            }
        });
    }
}
