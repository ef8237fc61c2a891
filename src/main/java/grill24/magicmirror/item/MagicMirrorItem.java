/*
 * Defines the spawn-point mirror, which after a held charge moves the player to their respawn
 * position for an XP cost of one level per configured block count. It also hosts the
 * teleport-with-effects helper that the other mirrors call. The cost is checked twice: once in
 * tryStart when the charge begins, and again in complete from wherever the player stands at the
 * end. The cost is deducted only at completion. computeCost, fmt and deductFractionalLevels carry
 * the arithmetic, and creative players skip both the check and the deduction.
 */
package grill24.magicmirror.item;

import grill24.magicmirror.Config;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.Util;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.activation.MirrorActivation;
import grill24.magicmirror.activation.MirrorSlotRef;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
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
 * Magic Mirror: teleports its holder to their respawn point, for an XP cost that grows with the
 * distance travelled.
 */
public class MagicMirrorItem extends Item implements ConfiguredDurability, MirrorActivation {

    public MagicMirrorItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Levels for a trip: distance / blocksPerLevel, rounded up to a tenth of a level. A trip of
     * effectively zero distance is free.
     */
    public static double computeCost(Vec3 from, Vec3 to) {
        double distance = from.distanceTo(to);
        // Any trip shorter than a millionth of a block, such as using the mirror while already at
        // spawn, counts as no trip. Without this, a tiny positive residue would round up to 0.1
        // levels.
        if (distance < 1.0E-6) {
            return 0.0;
        }
        // The distance is scaled by ten before ceil, so rounding goes up to tenths. At 1000 blocks
        // per level, 500 blocks gives ceil(5.0)/10 = 0.5, 1250 blocks gives ceil(12.5)/10 = 1.3,
        // and 1000 blocks gives exactly 1.0.
        return Math.ceil(distance * 10.0 / Config.magicMirrorBlocksPerLevel) / 10.0;
    }

    /** A cost for messages and tooltips: at most one decimal and no trailing ".0", e.g. "1", "1.5". */
    public static String fmt(double cost) {
        // Locale.ROOT fixes '.' as the decimal separator, so the ".0" check works in any default
        // locale. For example, 1.0 prints "1.0" and becomes "1", while 0.5 stays "0.5".
        String text = String.format(Locale.ROOT, "%.1f", cost);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Takes cost off level + progress, in float as the XP is kept; the rest is left as whole levels and progress. */
    public static void deductFractionalLevels(ServerPlayer player, double cost) {
        // Adding an int and two floats is float arithmetic, at the same precision as the
        // affordability check, so a cost that just passed that check leaves remaining at zero or
        // above. Example: level 5, progress 0.2 and cost 1.3 give about 3.9, which becomes level 3
        // with progress of about 0.9.
        double remaining = player.experienceLevel + player.experienceProgress - (float) cost;
        int level = (int) Math.floor(remaining);
        player.experienceLevel = level;
        player.experienceProgress = (float) (remaining - level);
    }

    @Override
    public Config.MirrorSettings durabilitySettings() {
        return Config.MAGIC_MIRROR;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Hold length and key-charge length share this one config field.
        return Config.MAGIC_MIRROR.useDurationTicks;
    }

    @Override
    public int chargeTicks(ItemStack stack) {
        return Config.MAGIC_MIRROR.useDurationTicks;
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
        if (KeyChargeTracker.isCharging(player)) {
            return InteractionResult.FAIL;
        }
        // The XP check runs only on the server; a server-side FAILED stops the use there.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && tryStart(serverPlayer, player.getItemInHand(hand), new MirrorSlotRef.Hand(hand))
                        == StartResult.FAILED) {
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public StartResult tryStart(ServerPlayer player, ItemStack stack, MirrorSlotRef ref,
            Consumer<StartFailure> failureFeedback) {
        if (MagicMirrorItems.isUseCoolingDown(player)) {
            return StartResult.FAILED;
        }
        // Only the position of the returned transition is read here; nothing is teleported at
        // start.
        Vec3 destination = player.findRespawnPositionAndUseSpawnBlock(false, TeleportTransition.DO_NOTHING).position();
        double cost = computeCost(player.position(), destination);
        // Written as !(xp >= cost), so a NaN cost also counts as unaffordable. Casting cost to
        // float matches the precision that deductFractionalLevels uses.
        if (!player.isCreative() && !(player.experienceLevel + player.experienceProgress >= (float) cost)) {
            // The failure is handed to the caller's consumer rather than sent straight to the
            // player, so the caller decides how it is shown.
            failureFeedback.accept(new StartFailure(
                    Component.translatable("item.magicmirrors.magic_mirror.insufficient_xp", fmt(cost))
                            .withStyle(ChatFormatting.RED),
                    true));
            return StartResult.FAILED;
        }
        // The cost quoted here is measured from the start position; the amount charged may differ
        // if the player moves before completion.
        player.sendOverlayMessage(Component.translatable("item.magicmirrors.magic_mirror.charging", fmt(cost))
                .withStyle(ChatFormatting.YELLOW));
        return StartResult.OK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The server completes the trip; a client-side player only gets the cooldown, and the
        // stack is returned unchanged because the use is spent through the slot reference.
        if (entity instanceof ServerPlayer serverPlayer) {
            complete(serverPlayer, stack, new MirrorSlotRef.Hand(serverPlayer.getUsedItemHand()));
        } else if (entity instanceof Player player) {
            MagicMirrorItems.applyUseCooldown(player, Config.MAGIC_MIRROR);
        }
        return stack;
    }

    @Override
    public void complete(ServerPlayer player, ItemStack stack, MirrorSlotRef ref) {
        // Cooldown first, so a completion that fails on XP still starts it.
        MagicMirrorItems.applyUseCooldown(player, Config.MAGIC_MIRROR);
        // The transition is looked up again rather than kept from tryStart, because no state is
        // stored between start and completion.
        TeleportTransition transition = player.findRespawnPositionAndUseSpawnBlock(false, TeleportTransition.DO_NOTHING);
        // Recomputed from the current position, which may have changed while charging.
        double cost = computeCost(player.position(), transition.position());
        // A failure here returns after the cooldown but before any deduction, teleport or spent
        // use. It shows an overlay directly because complete has no feedback consumer.
        if (!player.isCreative() && !(player.experienceLevel + player.experienceProgress >= (float) cost)) {
            player.sendOverlayMessage(Component.translatable("item.magicmirrors.magic_mirror.insufficient_xp", fmt(cost))
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // XP is taken before the teleport; creative players keep theirs.
        if (!player.isCreative()) {
            deductFractionalLevels(player, cost);
        }
        teleportWithEffects(player, transition);
        MagicMirrorItems.consumeUse(player, stack, ref);
    }

    /** Departure effects, the teleport, then arrival effects in the new level. */
    static void teleportWithEffects(ServerPlayer player, TeleportTransition transition) {
        // Departure particles and sound use the level and position from before the teleport. After
        // player.teleport, player.blockPosition() is already the arrival block, so the second
        // sound plays there.
        spawnTeleportParticles(player.level(), player.position());
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);
        player.teleport(transition);
        spawnTeleportParticles(transition.newLevel(), transition.position());
        transition.newLevel().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);
    }

    private static void spawnTeleportParticles(ServerLevel level, Vec3 pos) {
        // Both bursts are centred one block above the feet: 80 portal particles spread 0.3, 0.9,
        // 0.3 at speed 0.5, then 30 end rod particles spread 0.5 each way at speed 0.15.
        level.sendParticles(ParticleTypes.PORTAL, pos.x, pos.y + 1.0, pos.z, 80, 0.3, 0.9, 0.3, 0.5);
        level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 1.0, pos.z, 30, 0.5, 0.5, 0.5, 0.15);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> components, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, components, flag);
        Util.appendShiftableTooltip(components, () -> {
            components.accept(Component.translatable(
                    "tooltip.magicmirrors.magic_mirror.instructions",
                    Component.translatable("tooltip.magicmirrors.magic_mirror.right_click")
                            .withStyle(ChatFormatting.WHITE),
                    Component.translatable("tooltip.magicmirrors.magic_mirror.spawn_point")
                            .withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.GRAY));
            // The blocks-per-level value is read from Config on every tooltip build and passed as
            // a translation argument, so the line follows config changes.
            components.accept(Component.translatable(
                    "tooltip.magicmirrors.magic_mirror.cost",
                    Component.translatable("tooltip.magicmirrors.magic_mirror.level_cost")
                            .withStyle(ChatFormatting.YELLOW),
                    Component.translatable("tooltip.magicmirrors.magic_mirror.blocks_per_level",
                            Config.magicMirrorBlocksPerLevel).withStyle(ChatFormatting.GOLD)).withStyle(ChatFormatting.GRAY));
            Util.appendTranslatedDurabilityLine(components, Config.MAGIC_MIRROR.maxDurability);
        });
    }
}
