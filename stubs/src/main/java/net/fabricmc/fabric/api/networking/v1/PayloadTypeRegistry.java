// Stand-in for Fabric API's PayloadTypeRegistry: which payload types may go each way, and their stream codecs.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.fabric.FabricNetwork;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry(FabricNetwork.TO_SERVER);
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(FabricNetwork.TO_CLIENT);

    private final FabricNetwork network;

    private PayloadTypeRegistry(FabricNetwork network) {
        this.network = network;
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    /**
     * Returns nothing in this stub, whereas Fabric API returns the registered type and codec pair.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        network.register(type, codec);
    }
}
