package grill24.magicmirror.network;

import grill24.magicmirror.Util;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client → server: the player pressed ({@code down=true}) or released
 * ({@code down=false}) the Use Mirror key.
 */
public record UseMirrorKeyPayload(boolean down) implements CustomPacketPayload {

    /**
     * The wire format is one boolean. Press and release each send their own packet, and the server
     * tracks the hold between them.
     */
    public static final Type<UseMirrorKeyPayload> TYPE = new Type<>(Util.id("use_mirror_key"));
    public static final StreamCodec<RegistryFriendlyByteBuf, UseMirrorKeyPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, UseMirrorKeyPayload::down,
                    UseMirrorKeyPayload::new);

    /** Forge channel encoder: hands on to {@link #STREAM_CODEC}. */
    public void encode(FriendlyByteBuf buf) {
        STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, this);
    }

    /** Forge channel decoder: hands on to {@link #STREAM_CODEC}. */
    public static UseMirrorKeyPayload decode(FriendlyByteBuf buf) {
        return STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf);
    }

    @Override
    public Type<UseMirrorKeyPayload> type() {
        return TYPE;
    }
}
