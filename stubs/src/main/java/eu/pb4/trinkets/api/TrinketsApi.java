// Stand-in for Trinkets' TrinketsApi: an entity's worn-item attachment and wear on worn items.
package eu.pb4.trinkets.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import standin.trinkets.TrinketSlots;

public final class TrinketsApi {
    private TrinketsApi() {
    }

    public static TrinketAttachment getAttachment(LivingEntity entity) {
        return new TrinketAttachment(entity, TrinketSlots.INSTANCE.cells(entity), TrinketSlots.TYPES);
    }

    /** Damages a worn stack as the game damages items; a break empties its cell. */
    public static void hurtAndBreakItemStack(ItemStack stack, int amount, LivingEntity entity, TrinketSlotAccess slotAccess) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        ServerPlayer player = entity instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        stack.hurtAndBreak(amount, level, player,
                item -> slotAccess.inventory().setItem(slotAccess.index(), ItemStack.EMPTY));
    }
}
