// Stand-in for Trinkets' per-entity attachment: the entity's worn-item inventories by slot type.
package eu.pb4.trinkets.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class TrinketAttachment {
    private final LivingEntity entity;
    private final Map<String, TrinketInventory> inventories = new LinkedHashMap<>();

    /** A view over the entity's cells (slot type id -> stacks), which the inventories read and write. */
    TrinketAttachment(LivingEntity entity, Map<String, ItemStack[]> cells, Map<String, SlotType> types) {
        this.entity = entity;
        cells.forEach((id, items) -> inventories.put(id, new TrinketInventory(this, types.get(id), items)));
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public Map<String, TrinketInventory> getInventories() {
        return inventories;
    }
}
