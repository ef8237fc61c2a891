// Stand-in for Minecraft's NBT Tag: one value of the game's binary tag format.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** The tag type id of the binary format (see {@link NbtIo}). */
    byte getId();

    /** Writes the payload (without the type id). */
    void write(DataOutput out) throws IOException;

    Tag copy();
}
