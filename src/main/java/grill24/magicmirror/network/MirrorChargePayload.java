package grill24.magicmirror.network;

import grill24.magicmirror.Util;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/**
 * Server → client: charge state for the mirror key. START and CANCEL begin and abort
 * the charge; COMPLETE marks the hold as finished. The stack is the charging item.
 */
public record MirrorChargePayload(Phase phase, ItemStack stack, int chargeTicks)
        implements CustomPacketPayload {

    /**
     * Sent by ordinal, so reordering or inserting constants changes what both sides decode; only
     * append new ones.
     */
    public enum Phase { START, CANCEL, COMPLETE }

    public static final Type<MirrorChargePayload> TYPE = new Type<>(Util.id("mirror_charge"));
    /**
     * Fields go on the wire in this order. An out-of-range phase index fails on decode, and the
     * optional item codec accepts an empty stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MirrorChargePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(i -> Phase.values()[i], Enum::ordinal), MirrorChargePayload::phase,
                    ItemStack.OPTIONAL_STREAM_CODEC, MirrorChargePayload::stack,
                    ByteBufCodecs.VAR_INT, MirrorChargePayload::chargeTicks,
                    MirrorChargePayload::new);

    /** Forge channel encoder: hands on to {@link #STREAM_CODEC}. */
    public void encode(FriendlyByteBuf buf) {
        STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, this);
    }

    /** Forge channel decoder: hands on to {@link #STREAM_CODEC}. */
    public static MirrorChargePayload decode(FriendlyByteBuf buf) {
        return STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf);
    }

    @Override
    public Type<MirrorChargePayload> type() {
        return TYPE;
    }
}
