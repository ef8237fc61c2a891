// Stand-in for Minecraft's Level: a dimension's world on the server or the client side, with its build height,
// rules, and the sounds played in it (printed).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import standin.game.Out;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final net.minecraft.world.level.gamerules.GameRules gameRules;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, net.minecraft.world.level.gamerules.GameRules gameRules) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.gameRules = gameRules;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension();
    }

    /** The server this level runs on; null on the client. */
    public MinecraftServer getServer() {
        return null;
    }

    public net.minecraft.world.level.gamerules.GameRules getGameRules() {
        return gameRules;
    }

    public GameRules m_46469_() {
        return new GameRules(gameRules);
    }

    /** The overworld builds from y -64 to 319, the nether and the end from 0 to 255. */
    public int getMinY() {
        return dimension.equals(OVERWORLD) ? -64 : 0;
    }

    public int getMaxY() {
        return dimension.equals(OVERWORLD) ? 319 : 255;
    }

    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
                          float volume, float pitch) {
        Out.tag("sound", sound.location() + " at " + Out.num(x) + " " + Out.num(y) + " " + Out.num(z));
    }
}
