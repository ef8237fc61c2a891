// Stand-in for Forge's SimpleChannel: indexed messages with their encoder, decoder and consumer, sent across the singleplayer JVM.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.game.Game;
import standin.game.Out;

/**
 * A message is encoded with its encoder into a byte buffer, decoded with its decoder, printed, and handed to its
 * consumer at once (one thread, as the receiving side's main thread would).
 */
public class SimpleChannel {
    private final Identifier name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(Identifier name, Supplier<String> version, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /**
     * The remote side runs in this JVM with this same channel, so it reports this channel's version: present when
     * both sides accept that version.
     */
    public boolean isRemotePresent(Connection connection) {
        String remote = version.get();
        return connection != null && clientAcceptedVersions.test(remote) && serverAcceptedVersions.test(remote);
    }

    /** One client in this JVM: the target player's. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target argument is never read, so the message reaches the one in-JVM client
        // whichever player it names, whereas Forge sends only to that player's connection.
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Game.player());
    }

    /**
     * Unlike Forge, which writes the bytes to a connection and decodes them later on the receiving
     * side, this stub encodes, decodes and runs the consumer all within the sender's call, so the
     * consumer's effects are already in place when send or sendToServer returns.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("No message " + message.getClass().getName() + " on channel " + name);
        }
        if (registered.direction != direction) {
            throw new IllegalStateException("Message " + registered.id + " on " + name + " goes " + registered.direction);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(registered.id);
        registered.encoder.accept(message, buf);
        int id = buf.readUnsignedByte();
        Message<M> receiving = (Message<M>) messages.values().stream().filter(m -> m.id == id).findFirst().orElseThrow();
        M decoded = receiving.decoder.apply(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Message " + id + " on " + name + " left " + buf.readableBytes() + " bytes unread");
        }
        Out.tag("packet", (direction == NetworkDirection.PLAY_TO_SERVER ? "to server: " : "to client: ") + decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        receiving.consumer.accept(decoded, () -> context);
    }

    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** Forge runs this consumer on the receiving side's main thread; here there is one thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (channel.messages.values().stream().anyMatch(m -> m.id == id) || channel.messages.containsKey(type)) {
                throw new IllegalArgumentException("Message " + id + " (" + type.getName() + ") is already on " + channel.name);
            }
            channel.messages.put(type, new Message<>(id, direction, encoder, decoder, consumer));
        }
    }
}
