// Stand-in for Trinkets' TrinketInventory: the cells of one slot type on one entity.
package eu.pb4.trinkets.api;

import net.minecraft.world.item.ItemStack;

public final class TrinketInventory {
    private final TrinketAttachment attachment;
    private final SlotType slotType;
    private final ItemStack[] items;

    TrinketInventory(TrinketAttachment attachment, SlotType slotType, ItemStack[] items) {
        this.attachment = attachment;
        this.slotType = slotType;
        this.items = items;
    }

    public SlotType slotType() {
        return slotType;
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack stack) {
        items[index] = stack;
    }

    public TrinketSlotAccess getSlotAccess(int index) {
        return new TrinketSlotAccess(this, index);
    }

    public TrinketAttachment getAttachment() {
        return attachment;
    }
}
