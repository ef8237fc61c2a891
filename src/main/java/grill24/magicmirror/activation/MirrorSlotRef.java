package grill24.magicmirror.activation;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * A stable address for a single place a magic mirror can live on the player: a main/off hand, a
 * hotbar cell, or an accessory slot managed by a {@link MirrorSlotProvider}.
 */
public sealed interface MirrorSlotRef
        permits MirrorSlotRef.Hand, MirrorSlotRef.Hotbar, MirrorSlotRef.Accessory {

    /** The stack at this slot. */
    ItemStack get(ServerPlayer player);

    /** Write {@code stack} into this slot. */
    void set(ServerPlayer player, ItemStack stack);

    /** Apply wear to the mirror currently at this slot (see {@code MagicMirrorItems#consumeUse}). */
    void hurtAndBreak(ServerPlayer player, ItemStack stack, int amount);

    /** Main or off hand. */
    record Hand(InteractionHand hand) implements MirrorSlotRef {
        @Override public ItemStack get(ServerPlayer player) { return player.getItemInHand(hand); }
        @Override public void set(ServerPlayer player, ItemStack stack) { player.setItemInHand(hand, stack); }
        @Override
        public void hurtAndBreak(ServerPlayer player, ItemStack stack, int amount) {
            // The hand maps to an equipment slot, so vanilla plays the break sound and effects.
            stack.hurtAndBreak(amount, player, hand.asEquipmentSlot());
        }
    }

    /** A hotbar cell ({@code 0..MirrorLocator.HOTBAR_SLOTS-1}). */
    record Hotbar(int index) implements MirrorSlotRef {
        /**
         * The index is not range-checked here. MirrorLocator only builds cells 0 to 8.
         */
        @Override public ItemStack get(ServerPlayer player) { return player.getInventory().getItem(index); }
        @Override public void set(ServerPlayer player, ItemStack stack) { player.getInventory().setItem(index, stack); }
        @Override
        public void hurtAndBreak(ServerPlayer player, ItemStack stack, int amount) {
            // Wear is applied only when the level is a ServerLevel; otherwise the stack is left
            // unchanged.
            if (!(player.level() instanceof ServerLevel level)) return;
            // Capture the break sound before damaging; the break effects are played by hand here,
            // since the slot has no equipment slot for the vanilla break event.
            Holder<SoundEvent> breakSound = stack.get(DataComponents.BREAK_SOUND);
            // The callback runs only when this wear breaks the stack.
            stack.hurtAndBreak(amount, level, player, brokenItem -> {
                if (breakSound != null && !player.isSilent()) {
                    // The pitch falls between 0.8 and 1.2.
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            breakSound.value(), SoundSource.PLAYERS, 0.8f, 0.8f + player.getRandom().nextFloat() * 0.4f);
                }
                // Five item particles at chest height, spread 0.2 on each axis.
                level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, brokenItem),
                        player.getX(), player.getY() + 1.0, player.getZ(), 5, 0.2, 0.2, 0.2, 0.05);
            });
        }
    }

    /** A slot cell managed by a registered {@link MirrorSlotProvider}. */
    record Accessory(String providerId, String slotId, int index) implements MirrorSlotRef {
        private MirrorSlotProvider provider() {
            MirrorSlotProvider p = MirrorSlotProvider.PROVIDERS.get(providerId);
            // Writes and wear fail loudly when the provider is gone, unlike get.
            if (p == null) throw new IllegalStateException("No mirror slot provider registered for " + providerId);
            return p;
        }
        // Unlike set/hurtAndBreak, a missing provider at get-time just means the slot is empty, so
        // fall back to EMPTY rather than throwing.
        @Override
        public ItemStack get(ServerPlayer player) {
            MirrorSlotProvider p = MirrorSlotProvider.PROVIDERS.get(providerId);
            return p == null ? ItemStack.EMPTY : p.get(player, slotId, index);
        }
        @Override public void set(ServerPlayer player, ItemStack stack) { provider().set(player, slotId, index, stack); }
        @Override public void hurtAndBreak(ServerPlayer player, ItemStack stack, int amount) { provider().hurtAndBreak(player, slotId, index, stack, amount); }
    }
}
