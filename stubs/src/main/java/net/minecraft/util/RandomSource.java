// Stand-in for Minecraft's RandomSource: an entity's random numbers, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        return new Random(seed)::nextFloat;
    }
}
