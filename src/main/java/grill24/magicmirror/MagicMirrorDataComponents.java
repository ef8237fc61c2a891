/*
 * Defines the item data components that mirrors keep on their stacks: a teleport destination, a
 * round-trip origin with its dimension, and a death location with its dimension. Each component is
 * persistent, so it is saved with the item through its codec, and network-synchronized, so clients
 * receive it through a stream codec. Dimension keys reuse the dimension registry codec for both
 * saving and networking. Each position and its dimension are stored as separate components, paired
 * only by name.
 */
package grill24.magicmirror;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MagicMirrorDataComponents {
    /**
     * KeyChargeTracker.stillSameMirror removes this component before comparing stacks, so
     * rewriting the destination mid-charge does not cancel the charge. ignoreSwapAnimation keeps
     * such updates from replaying the held-item swap animation.
     */
    public static final DataComponentType<Vec3> MAGIC_MIRROR_DESTINATION = DataComponentType.<Vec3>builder()
            .persistent(Vec3.CODEC)
            .networkSynchronized(Vec3.STREAM_CODEC)
            .ignoreSwapAnimation()
            .build();

    /** The player's prior position, recorded for the return leg of a round trip. */
    public static final DataComponentType<Vec3> ROUND_TRIP_ORIGIN = DataComponentType.<Vec3>builder()
            .persistent(Vec3.CODEC)
            .networkSynchronized(Vec3.STREAM_CODEC)
            .build();

    /** Dimension paired with {@link #ROUND_TRIP_ORIGIN}. */
    public static final DataComponentType<ResourceKey<Level>> ROUND_TRIP_ORIGIN_DIMENSION = DataComponentType.<ResourceKey<Level>>builder()
            .persistent(ResourceKey.codec(Registries.DIMENSION))
            .networkSynchronized(ByteBufCodecs.fromCodec(ResourceKey.codec(Registries.DIMENSION)))
            .build();

    /** The location a player last died at. */
    public static final DataComponentType<Vec3> DEATH_RECALL_LOCATION = DataComponentType.<Vec3>builder()
            .persistent(Vec3.CODEC)
            .networkSynchronized(Vec3.STREAM_CODEC)
            .build();

    /** Dimension paired with {@link #DEATH_RECALL_LOCATION}. */
    public static final DataComponentType<ResourceKey<Level>> DEATH_RECALL_LOCATION_DIMENSION = DataComponentType.<ResourceKey<Level>>builder()
            .persistent(ResourceKey.codec(Registries.DIMENSION))
            .networkSynchronized(ByteBufCodecs.fromCodec(ResourceKey.codec(Registries.DIMENSION)))
            .build();
}
