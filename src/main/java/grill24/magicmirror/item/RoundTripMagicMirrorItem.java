/*
 * Implements a two-state mirror: going out records where the player stood and sends them to their
 * respawn point, and the next trip returns them there. The only shared state is the pair of origin
 * data components on the stack, and their presence is the "returning" flag. A use runs in order:
 * use or a key-charge path calls tryStart to check cooldown and XP and show the charging message,
 * then after the charge time finishUsingItem or the charge path calls complete. complete re-checks
 * XP, charges it, flips the components, teleports and consumes a use.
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
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Round-Trip Magic Mirror.
 *
 * Use 1: stores the player's exact position as the Origin and teleports to their
 * respawn point, charging the XP cost.
 * Use 2: teleports back to the stored Origin, clears the component and charges
 * a second trip's cost.
 *
 * The mirror is in a "return" state while the Origin component is present.
 */
public class RoundTripMagicMirrorItem extends Item implements ConfiguredDurability, MirrorActivation {

    public RoundTripMagicMirrorItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Supplies the config block that ItemStackMaxDamageMixin reads for this item's max damage and
     * whether it can break at all.
     */
    @Override
    public Config.MirrorSettings durabilitySettings() {
        return Config.ROUND_TRIP_MAGIC_MIRROR;
    }

    /**
     * Right-click hold time and key-charge time (chargeTicks) both come from the same config
     * value, so both ways of activating take equally long.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return Config.ROUND_TRIP_MAGIC_MIRROR.useDurationTicks;
    }

    @Override
    public int chargeTicks(ItemStack stack) {
        return Config.ROUND_TRIP_MAGIC_MIRROR.useDurationTicks;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Refuses while on cooldown or while a key charge is already running, so a click cannot
        // start a second activation alongside one in progress.
        if (MagicMirrorItems.isUseCoolingDown(player)) {
            return InteractionResult.FAIL;
        }
        if (KeyChargeTracker.isCharging(player)) {
            return InteractionResult.FAIL;
        }
        // Only the server validates; the client goes straight to startUsingItem, and the server's
        // FAIL result decides whether the use really proceeds.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && tryStart(serverPlayer, player.getItemInHand(hand), new MirrorSlotRef.Hand(hand))
                        == StartResult.FAILED) {
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * The cost is worked out for the destination the coming completion will use, and XP counts as
     * whole levels plus the progress fraction. Example: level 3 with progress 0.5 gives 3.5
     * available, so a cost of 3.2 starts and a cost of 3.6 fails with the red message. Creative
     * players skip the check.
     */
    @Override
    public StartResult tryStart(ServerPlayer player, ItemStack stack, MirrorSlotRef ref,
            Consumer<StartFailure> failureFeedback) {
        if (MagicMirrorItems.isUseCoolingDown(player)) {
            return StartResult.FAILED;
        }
        Vec3 destination = getDestination(player, stack);
        double cost = MagicMirrorItem.computeCost(player.position(), destination);
        double available = player.experienceLevel + player.experienceProgress;
        // Written as a negated >= so a cost that is not a number also fails; the comparison is
        // done at float precision.
        if (!player.isCreative() && !(available >= (float) cost)) {
            failureFeedback.accept(new StartFailure(
                    Component.translatable("item.magicmirrors.magic_mirror.insufficient_xp",
                            MagicMirrorItem.fmt(cost)).withStyle(ChatFormatting.RED),
                    true));
            return StartResult.FAILED;
        }
        player.sendOverlayMessage(Component.translatable(
                "item.magicmirrors.round_trip_magic_mirror.charging",
                MagicMirrorItem.fmt(cost)).withStyle(ChatFormatting.YELLOW));
        return StartResult.OK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // A server player completes using the hand that is currently in use; any other Player (the
        // client side) only gets the cooldown so both sides agree; other entities are ignored.
        if (entity instanceof ServerPlayer serverPlayer) {
            complete(serverPlayer, stack, new MirrorSlotRef.Hand(serverPlayer.getUsedItemHand()));
        } else if (entity instanceof Player player) {
            MagicMirrorItems.applyUseCooldown(player, Config.ROUND_TRIP_MAGIC_MIRROR);
        }
        return stack;
    }

    @Override
    public void complete(ServerPlayer player, ItemStack stack, MirrorSlotRef ref) {
        MagicMirrorItems.applyUseCooldown(player, Config.ROUND_TRIP_MAGIC_MIRROR);
        Vec3 origin = stack.get(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
        boolean returning = origin != null;
        ResourceKey<Level> originDimension = stack.get(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN_DIMENSION);
        // With no stored dimension the current level is used; a stored dimension the server cannot
        // find yields null and aborts the return below.
        ServerLevel originLevel = returning
                ? (originDimension == null ? player.level() : player.level().getServer().getLevel(originDimension))
                : null;
        if (returning && originLevel == null) {
            player.sendSystemMessage(Component.translatable(
                    "item.magicmirrors.round_trip_magic_mirror.destination_unavailable").withStyle(ChatFormatting.RED));
            return;
        }

        // When going out, teleport to respawn point; when returning, back to origin.
        TeleportTransition transition = returning
                ? new TeleportTransition(originLevel, origin, Vec3.ZERO, 0f, 0f, TeleportTransition.DO_NOTHING)
                : player.findRespawnPositionAndUseSpawnBlock(false, TeleportTransition.DO_NOTHING);
        Vec3 destination = transition.position();

        // XP is checked again because the player may have moved or lost XP while charging; on
        // failure nothing is charged and the components stay as they were.
        double cost = MagicMirrorItem.computeCost(player.position(), destination);
        double available = player.experienceLevel + player.experienceProgress;
        if (!player.isCreative() && !(available >= (float) cost)) {
            player.sendOverlayMessage(Component.translatable(
                    "item.magicmirrors.magic_mirror.insufficient_xp",
                    MagicMirrorItem.fmt(cost)).withStyle(ChatFormatting.RED));
            return; // resources unchanged
        }

        if (!player.isCreative()) {
            MagicMirrorItem.deductFractionalLevels(player, cost);
        }

        // Captured before teleporting so the stored origin and the departure effects use the spot
        // the player left from.
        Vec3 fromPos = player.position();
        ServerLevel fromLevel = player.level();

        spawnTeleportParticles(fromLevel, fromPos);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);

        // Outbound stores Origin; a successful return clears it.
        if (returning) {
            stack.remove(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
            stack.remove(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN_DIMENSION);
        } else {
            stack.set(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN, fromPos);
            stack.set(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN_DIMENSION, fromLevel.dimension());
        }

        player.teleport(transition);

        spawnTeleportParticles(transition.newLevel(), transition.position());
        transition.newLevel().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);

        // The use is consumed only after a teleport has actually happened.
        MagicMirrorItems.consumeUse(player, stack, ref);
    }

    /** Destination for a use: the Origin when returning, otherwise the respawn point. */
    private static Vec3 getDestination(ServerPlayer player, ItemStack stack) {
        Vec3 origin = stack.get(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
        if (origin != null) {
            return origin;
        }
        TeleportTransition transition = player.findRespawnPositionAndUseSpawnBlock(false, TeleportTransition.DO_NOTHING);
        return transition.position();
    }

    public static boolean isReturning(ItemStack stack) {
        return stack.has(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
    }

    /**
     * Both bursts are centred one block above the given position so they surround the player's
     * body rather than their feet.
     */
    private static void spawnTeleportParticles(ServerLevel level, Vec3 pos) {
        level.sendParticles(ParticleTypes.PORTAL, pos.x, pos.y + 1.0, pos.z, 80, 0.3, 0.9, 0.3, 0.5);
        level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 1.0, pos.z, 30, 0.5, 0.5, 0.5, 0.15);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> components, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, components, flag);
        // The returning text shows the stored origin as block coordinates, falling back to the
        // "unknown" text; the outbound text shows the spawn-point instructions and the
        // blocks-per-level cost. The durability line is added in both states.
        Util.appendShiftableTooltip(components, () -> {
            if (isReturning(stack)) {
                Vec3 origin = stack.get(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
                Component destination = origin != null
                        ? Component.literal(Util.formatBlockCoordinates(origin)).withStyle(ChatFormatting.AQUA)
                        : Component.translatable("tooltip.magicmirrors.destination.unknown")
                                .withStyle(ChatFormatting.AQUA);
                components.accept(Component.translatable(
                        "tooltip.magicmirrors.round_trip.return_instructions",
                        Component.translatable("tooltip.magicmirrors.magic_mirror.right_click")
                                .withStyle(ChatFormatting.WHITE),
                        destination).withStyle(ChatFormatting.GRAY));
            } else {
                components.accept(Component.translatable(
                        "tooltip.magicmirrors.magic_mirror.instructions",
                        Component.translatable("tooltip.magicmirrors.magic_mirror.right_click")
                                .withStyle(ChatFormatting.WHITE),
                        Component.translatable("tooltip.magicmirrors.magic_mirror.spawn_point")
                                .withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.GRAY));
                int blocksPerLevel = Config.magicMirrorBlocksPerLevel;
                components.accept(Component.translatable(
                        "tooltip.magicmirrors.magic_mirror.cost",
                        Component.translatable("tooltip.magicmirrors.magic_mirror.level_cost")
                                .withStyle(ChatFormatting.YELLOW),
                        Component.translatable("tooltip.magicmirrors.magic_mirror.blocks_per_level", blocksPerLevel)
                                .withStyle(ChatFormatting.GOLD)).withStyle(ChatFormatting.GRAY));
            }
            Util.appendTranslatedDurabilityLine(components,
                    Config.ROUND_TRIP_MAGIC_MIRROR.maxDurability);
        });
    }
}
