// Stand-in for Minecraft's NetherPortalBlock: where stepping through a nether portal takes an entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class NetherPortalBlock extends Block {
    public NetherPortalBlock(String id) {
        super(id, false, false);
    }

    /**
     * Overworld to nether divides x and z by 8, nether to overworld multiplies them by 8; the arrival is at y 64,
     * the bottom centre of the target block. No destination (null) from any other level.
     */
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos entryPosition) {
        boolean toNether;
        if (level.dimension().equals(Level.OVERWORLD)) {
            toNether = true;
        } else if (level.dimension().equals(Level.NETHER)) {
            toNether = false;
        } else {
            return null;
        }
        ServerLevel destination = level.getServer().getLevel(toNether ? Level.NETHER : Level.OVERWORLD);
        if (destination == null) {
            return null;
        }
        BlockPos target = toNether
                ? new BlockPos(Math.floorDiv(entryPosition.getX(), 8), 64, Math.floorDiv(entryPosition.getZ(), 8))
                : new BlockPos(entryPosition.getX() * 8, 64, entryPosition.getZ() * 8);
        return new TeleportTransition(destination, Vec3.atBottomCenterOf(target), Vec3.ZERO,
                entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING);
    }
}
