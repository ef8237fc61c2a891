/*
 * Records, by player UUID in PortalPositionTracker, that a server player has received a nether
 * portal destination. The hook runs after NetherPortalBlock has computed the transition and leaves
 * that transition unchanged.
 */
package grill24.magicmirror.mixin;

import grill24.magicmirror.handler.PortalPositionTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.portal.TeleportTransition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NetherPortalBlock.class)
public abstract class NetherPortalBlockMixin {
    @Inject(method = "getPortalDestination", at = @At("RETURN"))
    private void magicmirrors$markNetherPortalTravel(ServerLevel level, Entity entity, BlockPos entryPosition,
                                                    CallbackInfoReturnable<TeleportTransition> cir) {
        // A null return means no destination was found, so nothing is marked; non-player entities
        // are never marked.
        if (entity instanceof ServerPlayer player && cir.getReturnValue() != null) {
            PortalPositionTracker.markNetherPortalTravel(player.getUUID());
        }
    }
}
