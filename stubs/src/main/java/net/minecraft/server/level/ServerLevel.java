// Stand-in for Minecraft's ServerLevel: a flat dimension on the server (stone up to y 63, the End's up to y 49, air
// above, plus the blocks `setblock` changed), its entities, and the particles it sends (printed).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import standin.game.Out;

public class ServerLevel extends Level {
    /** Where an End portal puts a player: the platform in the End. */
    public static final BlockPos END_SPAWN_POINT = new BlockPos(100, 50, 0);

    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.getGameRules());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /** The top of the flat stone: 49 in the End, 63 elsewhere. */
    private int getGroundTop() {
        return dimension().equals(END) ? 49 : 63;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        if (changed != null) {
            return changed;
        }
        boolean stone = pos.getY() >= getMinY() && pos.getY() <= getGroundTop();
        return (stone ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        changedBlocks.put(pos, state);
        return true;
    }

    /** True when no solid block overlaps the box (solid blocks collide as whole cubes). */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (entity instanceof ItemEntity item) {
            Out.tag("drop", item.getItem().getItem() + " x" + item.getItem().getCount()
                    + " at " + Out.num(item.getX()) + " " + Out.num(item.getY()) + " " + Out.num(item.getZ()));
        }
        return true;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        Out.tag("particles", BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " x" + count
                + " at " + Out.num(x) + " " + Out.num(y) + " " + Out.num(z));
        return count;
    }
}
