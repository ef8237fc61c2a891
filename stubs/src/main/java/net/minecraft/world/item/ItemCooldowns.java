// Stand-in for Minecraft's ItemCooldowns: a player's item cooldowns, by cooldown group (the item's id).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
    private final Map<Identifier, int[]> cooldowns = new LinkedHashMap<>(); // group -> {start tick, end tick}
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0) > 0;
    }

    /** The part of the cooldown still to run, 1 at its start down to 0. */
    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] cooldown = cooldowns.get(getCooldownGroup(stack));
        if (cooldown == null) {
            return 0;
        }
        float remaining = cooldown[1] - (tickCount + partialTick);
        return Math.max(0, Math.min(1, remaining / (cooldown[1] - cooldown[0])));
    }

    public void addCooldown(ItemStack stack, int ticks) {
        cooldowns.put(getCooldownGroup(stack), new int[] {tickCount, tickCount + ticks});
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown[1] <= tickCount);
    }

    public Identifier getCooldownGroup(ItemStack stack) {
        Item item = stack.getItem();
        Identifier registered = BuiltInRegistries.ITEM.getKey(item);
        return registered != null ? registered : item.id.identifier();
    }

    /** "<group> <ticks left>, ..." (for `status`). */
    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(", ");
        cooldowns.forEach((group, cooldown) -> text.add(group + " " + (cooldown[1] - tickCount)));
        return text.toString();
    }
}
