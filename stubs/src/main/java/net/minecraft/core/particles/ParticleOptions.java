// Stand-in for Minecraft's ParticleOptions: a particle kind plus its parameters, as sent by sendParticles.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
