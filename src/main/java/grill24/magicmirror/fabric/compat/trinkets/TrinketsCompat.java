/*
 * Plugs Trinkets accessory slots into the mirror slot system and handles worn death recall mirrors
 * when their owner dies. init registers this class as the provider under "trinkets" and subscribes
 * onDrop to the Trinkets drop event. slots lists one reference per slot index, and get, set and
 * hurtAndBreak resolve those references back to a slot inventory by slot type id through the
 * inventory helper. onDrop works out which drop rule Trinkets will apply and then either stamps
 * the death location on the mirror or swaps the drop for a respawn hold.
 */
package grill24.magicmirror.fabric.compat.trinkets;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketEnums;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;
import dev.emi.trinkets.api.event.TrinketDropCallback;

import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.activation.MirrorSlotProvider;
import grill24.magicmirror.activation.MirrorSlotRef;
import grill24.magicmirror.handler.DeathMirrorDropHandler;
import grill24.magicmirror.item.DeathRecallMirrorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Trinkets integration: exposes Trinkets slots as mirror slots and handles worn death recall
 * mirrors on death.
 */
public final class TrinketsCompat implements MirrorSlotProvider {
    public static final String ID = "trinkets";

    private TrinketsCompat() {
    }

    public static void init() {
        MirrorSlotProvider.register(ID, new TrinketsCompat());
        TrinketDropCallback.EVENT.register(TrinketsCompat::onDrop);
    }

    /**
     * Death handling for worn death recall mirrors: a kept mirror records the death location, a
     * dropped one is held for respawn and destroyed in its slot.
     */
    static TrinketEnums.DropRule onDrop(TrinketEnums.DropRule rule, class_1799 stack, SlotReference ref,
            class_1309 entity) {
        // Only server players wearing a death recall mirror are handled; every other drop keeps
        // the rule Trinkets passed in.
        if (!(entity instanceof class_3222 player)) return rule;
        if (!(stack.method_7909() instanceof DeathRecallMirrorItem)) return rule;

        TrinketEnums.DropRule effective = effectiveRule(rule, ref, player);
        // On KEEP the mirror stays in its slot, so it gets the block centre of the death position
        // and the dimension, and the original rule is returned unchanged.
        if (effective == TrinketEnums.DropRule.KEEP) {
            stack.method_57379(MagicMirrorDataComponents.DEATH_RECALL_LOCATION,
                DeathRecallMirrorItem.deathBlockCenter(player.method_24515()));
            stack.method_57379(MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION,
                player.method_37908().method_27983());
            return rule;
        }
        // Any other rule, such as DESTROY set on the slot type, passes through without holding a
        // copy.
        if (effective != TrinketEnums.DropRule.DROP) return rule;
        DeathMirrorDropHandler.holdForRespawn(player, stack.method_7972());
        // A copy is held and DESTROY is returned instead of DROP, so the mirror does not also land
        // in the world as an item.
        return TrinketEnums.DropRule.DESTROY;
    }

    /**
     * The rule Trinkets will actually apply: a DEFAULT rule falls back to the slot type's rule, and a
     * rule that is still DEFAULT follows the vanilla {@code keepInventory} gamerule.
     */
    private static TrinketEnums.DropRule effectiveRule(TrinketEnums.DropRule rule, SlotReference ref, class_3222 player) {
        if (rule == TrinketEnums.DropRule.DEFAULT) {
            rule = ref.inventory().getSlotType().getDropRule();
        }
        if (rule != TrinketEnums.DropRule.DEFAULT) return rule;
        // If the world is not the server world type, keepInventory counts as off. Example: call
        // rule DEFAULT, slot rule DEFAULT and keepInventory on gives KEEP; with keepInventory off
        // it gives DROP.
        boolean keepInventory = player.method_37908() instanceof class_3218 level
            && level.method_8450().method_8355(class_1928.field_19389);
        return keepInventory ? TrinketEnums.DropRule.KEEP : TrinketEnums.DropRule.DROP;
    }

    @Override
    public List<MirrorSlotRef.Accessory> slots(class_1657 player) {
        List<MirrorSlotRef.Accessory> refs = new ArrayList<>();
        Optional<TrinketComponent> component = TrinketsApi.getTrinketComponent(player);
        if (component.isEmpty()) return refs;
        // Stable order, sorted by slot id, then index.
        Map<String, TrinketInventory> sorted = new TreeMap<>();
        for (Map<String, TrinketInventory> group : component.get().getInventory().values()) {
            for (TrinketInventory inventory : group.values()) {
                sorted.put(inventory.getSlotType().getId(), inventory);
            }
        }
        sorted.forEach((slotId, inventory) -> {
            // Emits one reference per index. Example: a slot type of size 2 yields indices 0 and
            // 1.
            for (int i = 0; i < inventory.method_5439(); i++) {
                refs.add(new MirrorSlotRef.Accessory(ID, slotId, i));
            }
        });
        return refs;
    }

    @Override
    public class_1799 get(class_1657 player, String slotId, int index) {
        TrinketInventory inventory = inventory(player, slotId);
        // A missing component, an unknown slot id or an out-of-range index all yield the empty
        // stack instead of throwing.
        return inventory != null && index >= 0 && index < inventory.method_5439()
            ? inventory.method_5438(index) : class_1799.field_8037;
    }

    @Override
    public void set(class_3222 player, String slotId, int index, class_1799 stack) {
        TrinketInventory inventory = inventory(player, slotId);
        // The same cases make set do nothing, so a stale reference cannot write outside the slot.
        if (inventory != null && index >= 0 && index < inventory.method_5439()) {
            inventory.method_5447(index, stack);
        }
    }

    @Override
    public void hurtAndBreak(class_3222 player, String slotId, int index, class_1799 stack, int amount) {
        TrinketInventory inventory = inventory(player, slotId);
        // Damage needs the server world, so on any other world nothing is damaged.
        if (inventory == null || !(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        // Runs when the stack breaks: notify Trinkets and empty the slot.
        stack.method_7956(amount, level, player, broken -> {
            // The callback keeps the inventory and index, so the broken stack is reported and
            // cleared in the slot it came from.
            TrinketsApi.onTrinketBroken(stack, new SlotReference(inventory, index), player);
            inventory.method_5447(index, class_1799.field_8037);
        });
    }

    /** The slot inventory whose slot type id matches {@code slotId}, in any group. */
    private static TrinketInventory inventory(class_1657 player, String slotId) {
        // Takes the first inventory in group iteration order whose slot type id matches. Returns
        // null when the player has no trinket component or no slot matches.
        return TrinketsApi.getTrinketComponent(player)
            .flatMap(component -> component.getInventory().values().stream()
                .flatMap(group -> group.values().stream())
                .filter(inventory -> inventory.getSlotType().getId().equals(slotId))
                .findFirst())
            .orElse(null);
    }
}
