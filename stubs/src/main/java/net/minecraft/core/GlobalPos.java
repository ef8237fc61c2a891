// Stand-in for Minecraft's GlobalPos: a block position in a dimension.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    private static final Codec<ResourceKey<Level>> DIMENSION_CODEC = ResourceKey.codec(Registries.DIMENSION);

    /** Fields "dimension" (the id) and "pos" ([x, y, z]). */
    public static final MapCodec<GlobalPos> MAP_CODEC = MapCodec.of((pos, tag) -> {
        tag.put("dimension", DIMENSION_CODEC.encode(pos.dimension));
        tag.put("pos", BlockPos.CODEC.encode(pos.pos));
    }, tag -> {
        ResourceKey<Level> dimension = DIMENSION_CODEC.decode(tag.get("dimension"));
        BlockPos pos = BlockPos.CODEC.decode(tag.get("pos"));
        // A missing or unreadable field gives null here; Minecraft's GlobalPos codec reports a
        // DataResult error instead.
        return dimension == null || pos == null ? null : new GlobalPos(dimension, pos);
    });
    public static final Codec<GlobalPos> CODEC = MAP_CODEC.codec();

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }

    /** SRG name of {@link #of} (Forge). */
    public static GlobalPos m_122643_(ResourceKey<Level> dimension, BlockPos pos) {
        return of(dimension, pos);
    }
}
