/*
 * Defines a mirror that sends a player back to the block where PortalPositionTracker last recorded
 * their portal arrival, in that arrival's dimension, at no XP cost. The tracker is keyed by player
 * UUID and is read twice. tryStart refuses to begin a charge when no arrival is recorded and names
 * the target in the charging message. complete reads the arrival again and teleports there.
 * Control otherwise runs as in the other mirrors: use gates on cooldown and key charging, the
 * server's tryStart may fail the use, finishUsingItem passes server players to complete, and a use
 * is spent only after a teleport.
 */
package grill24.magicmirror.item;

import grill24.magicmirror.Config;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.Util;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.activation.MirrorActivation;
import grill24.magicmirror.activation.MirrorSlotRef;
import grill24.magicmirror.handler.PortalPositionTracker;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
 * Mirror that teleports its holder back to where they last arrived through a nether portal, in
 * that portal's dimension. No XP cost.
 */
public class PortalRecallMirrorItem extends Item implements ConfiguredDurability, MirrorActivation {

    public PortalRecallMirrorItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Config.MirrorSettings durabilitySettings() {
        return Config.PORTAL_RECALL_MIRROR;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Hold length and key-charge length read the same config field, so they always match.
        return Config.PORTAL_RECALL_MIRROR.useDurationTicks;
    }

    @Override
    public int chargeTicks(ItemStack stack) {
        return Config.PORTAL_RECALL_MIRROR.useDurationTicks;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Both gates run on client and server, so neither side starts a hold while cooling down or
        // key-charging.
        if (MagicMirrorItems.isUseCoolingDown(player)) {
            return InteractionResult.FAIL;
        }
        if (KeyChargeTracker.isCharging(player)) {
            return InteractionResult.FAIL;
        }
        // Only the server knows the arrival, so the check runs there.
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
        // Besides the cooldown, a missing arrival is the only reason a start is refused; the
        // StartFailure carries a red message for the caller to show.
        GlobalPos arrival = PortalPositionTracker.getLastPortalArrival(player.getUUID());
        if (arrival == null) {
            failureFeedback.accept(new StartFailure(
                    Component.translatable("item.magicmirrors.portal_recall_mirror.no_arrival").withStyle(ChatFormatting.RED),
                    false));
            return StartResult.FAILED;
        }
        // The coordinates shown are the bottom centre of the arrival block, the same point
        // complete teleports to.
        player.sendOverlayMessage(Component.translatable("item.magicmirrors.portal_recall_mirror.charging",
                Util.formatBlockCoordinates(Vec3.atBottomCenterOf(arrival.pos()))).withStyle(ChatFormatting.YELLOW));
        return StartResult.OK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The server completes the trip; a client-side player only gets the cooldown, and the
        // stack is returned unchanged because the use is spent through the slot reference.
        if (entity instanceof ServerPlayer serverPlayer) {
            complete(serverPlayer, stack, new MirrorSlotRef.Hand(serverPlayer.getUsedItemHand()));
        } else if (entity instanceof Player player) {
            MagicMirrorItems.applyUseCooldown(player, Config.PORTAL_RECALL_MIRROR);
        }
        return stack;
    }

    @Override
    public void complete(ServerPlayer player, ItemStack stack, MirrorSlotRef ref) {
        // The cooldown is applied before any lookup, so every failure path below still leaves the
        // player cooling down.
        MagicMirrorItems.applyUseCooldown(player, Config.PORTAL_RECALL_MIRROR);
        // The arrival is read again at completion, so an arrival recorded during the charge is the
        // one used. If none is found, the method returns silently: the cooldown is applied, but no
        // message is shown and no use is spent.
        GlobalPos arrival = PortalPositionTracker.getLastPortalArrival(player.getUUID());
        if (arrival == null) {
            return;
        }
        // The stored dimension may name a level the server does not return. In that case the
        // player gets a system message and, apart from the cooldown, nothing happens.
        ServerLevel level = player.level().getServer().getLevel(arrival.dimension());
        if (level == null) {
            player.sendSystemMessage(Component.translatable("item.magicmirrors.portal_recall_mirror.destination_unavailable")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Velocity is zeroed and the current yaw and pitch are kept, so only position and
        // dimension change.
        MagicMirrorItem.teleportWithEffects(player, new TeleportTransition(level, Vec3.atBottomCenterOf(arrival.pos()),
                Vec3.ZERO, player.getYRot(), player.getXRot(), TeleportTransition.DO_NOTHING));
        // Durability drops only after a successful teleport, on the slot that ref points to.
        MagicMirrorItems.consumeUse(player, stack, ref);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> components, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, components, flag);
        Util.appendShiftableTooltip(components, () -> {
            components.accept(Component.translatable("tooltip.magicmirrors.portal_recall.instructions",
                    Component.translatable("tooltip.magicmirrors.magic_mirror.right_click").withStyle(ChatFormatting.WHITE))
                    .withStyle(ChatFormatting.GRAY));
            Util.appendTranslatedDurabilityLine(components, Config.PORTAL_RECALL_MIRROR.maxDurability);
        });
    }
}
