// Stand-in glue: the payload transport behind Fabric's networking stand-ins, one per direction in the singleplayer JVM.
package standin.fabric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.game.Out;

/**
 * A payload sent one way is encoded with the codec registered for its type into a byte buffer, decoded from it,
 * printed, and handed to that side's receiver at once (one thread, as the game's main threads would).
 */
public final class FabricNetwork {
    public static final FabricNetwork TO_SERVER = new FabricNetwork("server");
    public static final FabricNetwork TO_CLIENT = new FabricNetwork("client");

    private final String side;
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();
    private final Map<CustomPacketPayload.Type<?>, Consumer<?>> receivers = new HashMap<>();

    private FabricNetwork(String side) {
        this.side = side;
    }

    public void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
        if (codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered to the " + side);
        }
    }

    public <T extends CustomPacketPayload> void receiver(CustomPacketPayload.Type<T> type, Consumer<T> receiver) {
        if (!codecs.containsKey(type)) {
            throw new IllegalArgumentException("No payload type " + type.id() + " registered to the " + side
                    + "; register it in PayloadTypeRegistry before its receiver");
        }
        // A second receiver for the same type replaces the first here, while Fabric's
        // registerGlobalReceiver keeps the first and returns false.
        receivers.put(type, receiver);
    }

    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, Object> codec =
                (StreamCodec<? super RegistryFriendlyByteBuf, Object>) codecs.get(payload.type());
        if (codec == null) {
            throw new IllegalArgumentException("Cannot send " + payload.type().id() + " to the " + side
                    + ": its payload type is not registered");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes()
                    + " bytes unread");
        }
        Out.tag("packet", "to " + side + ": " + decoded);
        Consumer<CustomPacketPayload> receiver = (Consumer<CustomPacketPayload>) receivers.get(payload.type());
        if (receiver != null) {
            receiver.accept(decoded);
        }
    }
}
