/*
 * Implements a mirror item that teleports a player back near a death location stored on the stack.
 * On the server, use calls tryStart, which checks the cooldown and the stored location before a
 * bow-style charge begins. When the charge ends, finishUsingItem hands off to complete. complete
 * applies the cooldown, resolves the stored dimension, uses findSafeLanding and its block
 * predicates to search for a standing spot around the death block, and teleports with particles
 * and sounds at both ends before consuming a use. The tooltip shows either the stored coordinates
 * or an unlinked notice.
 */
package grill24.magicmirror.item;

import grill24.magicmirror.Config;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.Util;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.activation.MirrorActivation;
import grill24.magicmirror.activation.MirrorSlotRef;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DeathRecallMirrorItem extends Item implements ConfiguredDurability, MirrorActivation {
    /**
     * Search bounds in blocks around the death block: the horizontal radius limits a disc (dx²+dz²
     * ≤ 36), and the vertical radius covers nine layers, dy from -4 to 4.
     */
    private static final int SAFE_LANDING_HORIZONTAL_RADIUS = 6;
    private static final int SAFE_LANDING_VERTICAL_RADIUS = 4;

    public DeathRecallMirrorItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Center of the death block, the reference point that landing candidates are ranked against.
     */
    public static Vec3 deathBlockCenter(BlockPos deathBlock) {
        return Vec3.atCenterOf(deathBlock);
    }

    /**
     * Snaps a precise position to the block containing it, e.g. (10.7, 64.2, -3.5) floors to block
     * (10, 64, -4), whose center is (10.5, 64.5, -3.5).
     */
    public static Vec3 deathBlockCenter(Vec3 deathPosition) {
        return deathBlockCenter(BlockPos.containing(deathPosition));
    }

    @Override
    public Config.MirrorSettings durabilitySettings() {
        return Config.DEATH_RECALL_MIRROR;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return Config.DEATH_RECALL_MIRROR.useDurationTicks;
    }

    /**
     * Both the item-use charge and the key-charge path read the same setting, so either route
     * takes equally long.
     */
    @Override
    public int chargeTicks(ItemStack stack) {
        return Config.DEATH_RECALL_MIRROR.useDurationTicks;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (MagicMirrorItems.isUseCoolingDown(player)) {
            return InteractionResult.FAIL;
        }

        // Already charging another mirror key.
        if (KeyChargeTracker.isCharging(player)) {
            return InteractionResult.FAIL;
        }

        ItemStack stack = player.getItemInHand(hand);
        // Only the server runs the full tryStart check; the client rejects just an unlinked stack,
        // so it does not start the use animation for one.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            if (tryStart(serverPlayer, stack, new MirrorSlotRef.Hand(hand)) == MirrorActivation.StartResult.FAILED) {
                return InteractionResult.FAIL;
            }
        } else if (!stack.has(MagicMirrorDataComponents.DEATH_RECALL_LOCATION)) {
            return InteractionResult.FAIL;
        }
        // Starting use begins the charge; finishUsingItem runs once getUseDuration ticks have
        // elapsed.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * Fails during cooldown or when no death location is stored. Only the unlinked case is
     * reported through failureFeedback; a cooldown fails silently. On success, the target block
     * coordinates appear in the overlay while charging.
     */
    @Override
    public MirrorActivation.StartResult tryStart(ServerPlayer player, ItemStack stack, MirrorSlotRef ref,
                                                 Consumer<MirrorActivation.StartFailure> failureFeedback) {
        if (MagicMirrorItems.isUseCoolingDown(player)) {
            return MirrorActivation.StartResult.FAILED;
        }
        Vec3 destination = stack.get(MagicMirrorDataComponents.DEATH_RECALL_LOCATION);
        if (destination == null) {
            failureFeedback.accept(new MirrorActivation.StartFailure(
                    Component.translatable("item.magicmirrors.death_recall_mirror.unlinked").withStyle(ChatFormatting.RED),
                    false));
            return MirrorActivation.StartResult.FAILED;
        }
        String coords = Util.formatBlockCoordinates(destination);
        player.sendOverlayMessage(
                Component.translatable("item.magicmirrors.death_recall_mirror.charging", coords)
                        .withStyle(ChatFormatting.YELLOW));
        return MirrorActivation.StartResult.OK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // A server player gets the full teleport; any other player only has the cooldown applied.
        if (entity instanceof ServerPlayer player) {
            complete(player, stack, new MirrorSlotRef.Hand(player.getUsedItemHand()));
        } else if (entity instanceof Player player) {
            MagicMirrorItems.applyUseCooldown(player, Config.DEATH_RECALL_MIRROR);
        }
        return stack;
    }

    @Override
    public void complete(ServerPlayer serverPlayer, ItemStack stack, MirrorSlotRef ref) {
        // The cooldown is applied before any check, so it holds even when the recall then fails
        // for a missing location, dimension or landing spot.
        MagicMirrorItems.applyUseCooldown(serverPlayer, Config.DEATH_RECALL_MIRROR);

        // Checked again because complete runs after the charge; a stack without a location ends
        // with only the cooldown applied.
        Vec3 destination = stack.get(MagicMirrorDataComponents.DEATH_RECALL_LOCATION);
        if (destination == null) {
            return;
        }

        ResourceKey<Level> destinationDimension = stack.get(MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION);
        // With no stored dimension the player's current level is used; a stored dimension the
        // server cannot resolve gives null and a chat message.
        ServerLevel level = destinationDimension == null
                ? serverPlayer.level()
                : serverPlayer.level().getServer().getLevel(destinationDimension);
        if (level == null) {
            serverPlayer.sendSystemMessage(Component.translatable("item.magicmirrors.death_recall_mirror.destination_unavailable")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        Vec3 safePosition = findSafeLanding(serverPlayer, level, BlockPos.containing(destination));
        if (safePosition == null) {
            serverPlayer.sendSystemMessage(Component.translatable("item.magicmirrors.death_recall_mirror.no_safe_landing")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // Departure position and level are captured before teleporting, because both change
        // afterwards.
        Vec3 fromPos = serverPlayer.position();
        ServerLevel fromLevel = serverPlayer.level();
        spawnTeleportParticles(fromLevel, fromPos);
        fromLevel.playSound(null, serverPlayer.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Arrives with zero velocity and the player's current yaw and pitch, with no extra
        // post-teleport step.
        TeleportTransition transition = new TeleportTransition(
                level, safePosition, Vec3.ZERO, serverPlayer.getYRot(), serverPlayer.getXRot(), TeleportTransition.DO_NOTHING
        );
        serverPlayer.teleport(transition);

        spawnTeleportParticles(level, safePosition);
        level.playSound(null, BlockPos.containing(safePosition),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
        // A use is consumed only here, after a successful teleport; every earlier return leaves
        // durability untouched.
        MagicMirrorItems.consumeUse(serverPlayer, stack, ref);
    }

    /**
     * Scans each block in the disc-by-layers region around the death block as a feet position. A
     * candidate needs motion-blocking, hazard-free, fluid-free support below and fluid- and
     * hazard-free feet and head blocks, and the player's box moved there must collide with
     * nothing. Returns the bottom center of the candidate with the smallest squared distance to
     * the death block center, or null if none qualifies.
     */
    private static Vec3 findSafeLanding(ServerPlayer player, ServerLevel level, BlockPos deathBlock) {
        Vec3 deathCenter = deathBlockCenter(deathBlock);
        Vec3 currentPosition = player.position();
        AABB currentBounds = player.getBoundingBox();
        BlockPos bestPosition = null;
        Vec3 bestLanding = null;
        double bestDistance = Double.POSITIVE_INFINITY;

        for (int dx = -SAFE_LANDING_HORIZONTAL_RADIUS; dx <= SAFE_LANDING_HORIZONTAL_RADIUS; dx++) {
            for (int dz = -SAFE_LANDING_HORIZONTAL_RADIUS; dz <= SAFE_LANDING_HORIZONTAL_RADIUS; dz++) {
                // Skips columns outside the circle: (6, 1) gives 37 > 36 and is skipped, while (6,
                // 0) gives 36 and is kept.
                if (dx * dx + dz * dz > SAFE_LANDING_HORIZONTAL_RADIUS * SAFE_LANDING_HORIZONTAL_RADIUS) {
                    continue;
                }
                for (int dy = -SAFE_LANDING_VERTICAL_RADIUS; dy <= SAFE_LANDING_VERTICAL_RADIUS; dy++) {
                    BlockPos feetPosition = deathBlock.offset(dx, dy, dz);
                    BlockState support = level.getBlockState(feetPosition.below());
                    BlockState feet = level.getBlockState(feetPosition);
                    BlockState head = level.getBlockState(feetPosition.above());
                    // The feet and head tests reject only fluids and hazards, not solid blocks;
                    // solid blocks in the way are caught by the collision test below.
                    if (!isSafeSupport(support) || !isClearSafeSpace(feet) || !isClearSafeSpace(head)) {
                        continue;
                    }

                    Vec3 landing = Vec3.atBottomCenterOf(feetPosition);
                    // Shifts the player's current box by the offset from their position to the
                    // landing, so the test uses the player's real size rather than a fixed
                    // two-block space.
                    AABB landingBounds = currentBounds.move(
                            landing.x - currentPosition.x,
                            landing.y - currentPosition.y,
                            landing.z - currentPosition.z
                    );
                    if (!level.noCollision(player, landingBounds)) {
                        continue;
                    }

                    // Because the landing is a bottom face and the reference a center, the death
                    // block itself and the block above it both score 0.25 (a vertical gap of 0.5).
                    double distance = landing.distanceToSqr(deathCenter);
                    int distanceOrder = Double.compare(distance, bestDistance);
                    // The && binds tighter than ||: a strictly closer candidate always wins, and a
                    // tie goes to the position that sorts first by BlockPos.compareTo, so the
                    // result does not depend on scan order.
                    if (distanceOrder < 0 || distanceOrder == 0
                            && (bestPosition == null || feetPosition.compareTo(bestPosition) < 0)) {
                        bestPosition = feetPosition;
                        bestLanding = landing;
                        bestDistance = distance;
                    }
                }
            }
        }

        return bestLanding;
    }

    /**
     * Support must be non-air, block motion, and pass the same fluid and hazard test, so magma or
     * a waterlogged block underneath is refused.
     */
    private static boolean isSafeSupport(BlockState state) {
        return !state.isAir() && state.blocksMotion() && isClearSafeSpace(state);
    }

    /**
     * Accepts any block without fluid that is not listed as hazardous; solidity is left to the
     * caller's collision check.
     */
    private static boolean isClearSafeSpace(BlockState state) {
        return state.getFluidState().isEmpty() && !isHazardous(state);
    }

    /**
     * Block types treated as unsafe to stand in or on; campfires of both kinds count only while
     * their LIT property is true.
     */
    private static boolean isHazardous(BlockState state) {
        return state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.CACTUS)
                || state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.WITHER_ROSE)
                || state.is(Blocks.POWDER_SNOW)
                || state.is(Blocks.CAMPFIRE) && state.getValue(CampfireBlock.LIT)
                || state.is(Blocks.SOUL_CAMPFIRE) && state.getValue(CampfireBlock.LIT);
    }

    /**
     * Sends two bursts centered one block above pos: 80 portal particles with a tall, narrow
     * spread and 30 end rod particles. Used at both departure and arrival.
     */
    private static void spawnTeleportParticles(ServerLevel level, Vec3 pos) {
        level.sendParticles(ParticleTypes.PORTAL,
                pos.x, pos.y + 1, pos.z,
                80, 0.3, 0.9, 0.3, 0.5);
        level.sendParticles(ParticleTypes.END_ROD,
                pos.x, pos.y + 1, pos.z,
                30, 0.5, 0.5, 0.5, 0.15);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> components, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, components, flag);
        // Linked mirrors list the use key, the target coordinates and the configured durability
        // line; unlinked mirrors show a single notice.
        Util.appendShiftableTooltip(components, () -> {
            Vec3 deathPos = stack.get(MagicMirrorDataComponents.DEATH_RECALL_LOCATION);
            if (deathPos != null) {
                components.accept(Component.translatable("tooltip.magicmirrors.death_recall.return_instructions",
                                Component.translatable("tooltip.magicmirrors.magic_mirror.right_click").withStyle(ChatFormatting.WHITE),
                                Component.literal(Util.formatBlockCoordinates(deathPos)).withStyle(ChatFormatting.AQUA))
                        .withStyle(ChatFormatting.GRAY));
                Util.appendTranslatedDurabilityLine(components, Config.DEATH_RECALL_MIRROR.maxDurability);
            } else {
                components.accept(Component.translatable("tooltip.magicmirrors.death_recall.unlinked")
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
