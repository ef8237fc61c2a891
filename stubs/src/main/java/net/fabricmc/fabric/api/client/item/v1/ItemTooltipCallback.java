// Stand-in for Fabric API's ItemTooltipCallback: fired after a stack's tooltip lines are built; listeners edit the list.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(listeners -> (stack, context, flag, lines) -> {
        for (ItemTooltipCallback listener : listeners) {
            listener.getTooltip(stack, context, flag, lines);
        }
    });

    void getTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines);
}
