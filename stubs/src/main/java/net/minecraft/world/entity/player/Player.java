// Stand-in for Minecraft's Player: inventory and hands, item cooldowns, experience, abilities (game mode), last death location.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Player state kept as plain fields and round-tripped through addAdditionalSaveData and
 * readAdditionalSaveData, with the hands mapped onto inventory slots.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Abilities abilities = new Abilities();
    public int experienceLevel;
    public float experienceProgress;
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();

    protected Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    /** The player's name (the one offline player is "Player"). */
    public Component getName() {
        return Component.literal("Player");
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Tells the client about changed abilities: the game stand-in copies them at its next sync. */
    public void onUpdateAbilities() {
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public Optional<GlobalPos> getLastDeathLocation() {
        return lastDeathLocation;
    }

    public void setLastDeathLocation(Optional<GlobalPos> location) {
        lastDeathLocation = location;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    /** Throws the stack into the world at the player; null for an empty stack. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // The includeThrowerName argument is ignored here and the entity lies at the player's feet
        // with no motion or pickup delay, unlike the game, which throws it from eye height.
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.addFreshEntity(entity);
        }
        return entity;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /**
     * The abilities are saved as top-level booleans here, not nested in an "abilities" compound as
     * in the game.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        ValueOutput items = output.child("Inventory");
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (!inventory.getItem(slot).isEmpty()) {
                items.store(Integer.toString(slot), ItemStack.CODEC, inventory.getItem(slot));
            }
        }
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        output.putInt("XpLevel", experienceLevel);
        output.putFloat("XpP", experienceProgress);
        output.putBoolean("instabuild", abilities.instabuild);
        output.putBoolean("mayfly", abilities.mayfly);
        output.putBoolean("flying", abilities.flying);
        lastDeathLocation.ifPresent(location -> output.store("LastDeathLocation", GlobalPos.CODEC, location));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        ValueInput items = input.childOrEmpty("Inventory");
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            inventory.setItem(slot, items.read(Integer.toString(slot), ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
        experienceLevel = input.getIntOr("XpLevel", 0);
        experienceProgress = input.getFloatOr("XpP", 0f);
        abilities.instabuild = input.getBooleanOr("instabuild", false);
        abilities.mayfly = input.getBooleanOr("mayfly", false);
        abilities.flying = input.getBooleanOr("flying", false);
        lastDeathLocation = input.read("LastDeathLocation", GlobalPos.CODEC);
    }
}
