// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.world.phys.Vec3;

public class BlockPos implements Comparable<BlockPos> {
    /** [x, y, z] as a list of int tags. */
    public static final Codec<BlockPos> CODEC = Codec.of(pos -> {
        // Encodes as a list of three int tags. Minecraft's BlockPos.CODEC goes through an int
        // stream instead, which NbtOps saves as an int array tag.
        ListTag list = new ListTag();
        list.add(IntTag.valueOf(pos.x));
        list.add(IntTag.valueOf(pos.y));
        list.add(IntTag.valueOf(pos.z));
        return list;
    }, tag -> tag instanceof ListTag list && list.size() == 3 && list.stream().allMatch(NumericTag.class::isInstance)
            ? new BlockPos(((NumericTag) list.get(0)).box().intValue(), ((NumericTag) list.get(1)).box().intValue(),
                    ((NumericTag) list.get(2)).box().intValue())
            : null);

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block containing the point: each axis floored. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 position) {
        return containing(position.x, position.y, position.z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos below() {
        return offset(0, -1, 0);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    /** By y, then z, then x. */
    @Override
    public int compareTo(BlockPos other) {
        if (y != other.y) {
            return Integer.compare(y, other.y);
        }
        return z != other.z ? Integer.compare(z, other.z) : Integer.compare(x, other.x);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && x == pos.x && y == pos.y && z == pos.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
