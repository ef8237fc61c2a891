// Stand-in for Minecraft's ParticleType: a registered particle kind (its id is its key in BuiltInRegistries.PARTICLE_TYPE).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
