/*
 * Records where a player lands after a dimension-changing teleport and persists that position in
 * the player's save data under one key. PortalPositionTracker keeps the in-memory value per UUID.
 * The teleport hook hands every arrival over, but the tracker stores it only when that player was
 * marked for nether portal travel on the same thread. Saving writes the stored position if there
 * is one. Loading either restores it or clears the entry, so a value from an earlier session
 * cannot linger.
 */
package grill24.magicmirror.fabric.mixin;

import grill24.magicmirror.handler.PortalPositionTracker;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public class ServerPlayerPortalMixin {
    /**
     * Key under which the arrival is stored in player data; renaming it leaves previously saved
     * arrivals unread.
     */
    private static final String NBT_KEY = "magicmirrors:last_portal_arrival";

    /**
     * Hook into teleport to track nether portal arrivals.
     * We inject before triggerDimensionChangeTriggers.
     */
    @Inject(
            method = "teleport",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerPlayer;triggerDimensionChangeTriggers(Lnet/minecraft/server/level/ServerLevel;)V"
            )
    )
    private void magicmirrors$onDimensionChange(final TeleportTransition transition, final CallbackInfoReturnable<ServerPlayer> cir) {
        final ServerPlayer self = (ServerPlayer) (Object) this;
        // The dimension is taken from the transition's destination level, and the position is the
        // player's block position at the moment of the call.
        final GlobalPos arrival = GlobalPos.of(transition.newLevel().dimension(), self.blockPosition());
        // The boolean result is ignored; false means no pending mark matched, so nothing was
        // stored.
        PortalPositionTracker.recordNetherPortalArrival(self.getUUID(), arrival);
    }

    /**
     * Save the last portal arrival position with the player data when the player data is saved.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void magicmirrors$onSave(final ValueOutput output, final CallbackInfo ci) {
        final ServerPlayer self = (ServerPlayer) (Object) this;
        final GlobalPos pos = PortalPositionTracker.getLastPortalArrival(self.getUUID());
        // Null when no arrival is tracked for this player; the key is then omitted from the save.
        if (pos != null) {
            output.store(NBT_KEY, GlobalPos.CODEC, pos);
        }
    }

    /**
     * Load the last portal arrival position from the player data when the player data is loaded.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void magicmirrors$onLoad(final ValueInput input, final CallbackInfo ci) {
        final ServerPlayer self = (ServerPlayer) (Object) this;
        // An absent key passes null to restorePortalArrival, which removes both the map entry and
        // any pending mark for this UUID.
        input.read(NBT_KEY, GlobalPos.CODEC)
                .ifPresentOrElse(
                        pos -> PortalPositionTracker.restorePortalArrival(self.getUUID(), pos),
                        () -> PortalPositionTracker.restorePortalArrival(self.getUUID(), null)
                );
    }
}
