/*
 * Adapts a player's Curios accessory inventory to the mirror's slot-provider interface, with one
 * shared instance registered under the "curios" id. The slots method lists every Curios slot as an
 * id-plus-index reference. The get, set and hurtAndBreak methods then resolve such a reference
 * back to a stack handler through the helper at the bottom. Nothing is cached between calls, so
 * each call sees the player's current Curios inventory.
 */
package grill24.magicmirror.forge.compat.curios;

import grill24.magicmirror.activation.MirrorSlotProvider;
import grill24.magicmirror.activation.MirrorSlotRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Exposes a player's Curios slots to the mirror as accessory slots.
 */
public final class CuriosMirrorProvider implements MirrorSlotProvider {
    /**
     * This id is both the registry key and the provider id stored in every Accessory ref built
     * here.
     */
    public static final String ID = "curios";

    public static void register() {
        MirrorSlotProvider.register(ID, new CuriosMirrorProvider());
    }

    /**
     * Private, so instances exist only through register.
     */
    private CuriosMirrorProvider() {}

    @Override
    public List<MirrorSlotRef.Accessory> slots(Player player) {
        List<MirrorSlotRef.Accessory> refs = new ArrayList<>();
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(player);
        if (inventory.isEmpty()) {
            return refs;
        }
        // Sorted by slot id so the order is stable.
        for (Map.Entry<String, ICurioStacksHandler> entry : new TreeMap<>(inventory.get().getCurios()).entrySet()) {
            // Each slot id yields one ref per index from 0 to slots-1; for example, a handler with
            // 2 slots under id "ring" gives ring/0 and ring/1.
            int slots = entry.getValue().getStacks().getSlots();
            for (int i = 0; i < slots; i++) {
                refs.add(new MirrorSlotRef.Accessory(ID, entry.getKey(), i));
            }
        }
        return refs;
    }

    @Override
    public ItemStack get(Player player, String slotId, int index) {
        // An unknown slot id, no Curios inventory, or an index outside 0 to slots-1 returns an
        // empty stack instead of throwing.
        return handler(player, slotId)
                .filter(h -> index >= 0 && index < h.getStacks().getSlots())
                .map(h -> h.getStacks().getStackInSlot(index))
                .orElse(ItemStack.f_41583_);
    }

    @Override
    public void set(ServerPlayer player, String slotId, int index, ItemStack stack) {
        // A missing handler or an out-of-range index makes set do nothing, without any error.
        handler(player, slotId)
                .filter(h -> index >= 0 && index < h.getStacks().getSlots())
                .ifPresent(h -> h.getStacks().setStackInSlot(index, stack));
    }

    @Override
    public void hurtAndBreak(ServerPlayer player, String slotId, int index, ItemStack stack, int amount) {
        stack.m_41622_(amount, player, owner -> {
            // Visibility comes from the handler's render flags, but is false when the index is
            // past the end of that list and true when no handler is found.
            boolean visible = handler(player, slotId)
                    .map(h -> index < h.getRenders().size() && h.getRenders().get(index))
                    .orElse(true);
            CuriosApi.broadcastCurioBreakEvent(new SlotContext(slotId, player, index, false, visible));
            set(player, slotId, index, ItemStack.f_41583_);
        });
    }

    /**
     * The inventory and handler are looked up again on each call rather than kept in a field.
     */
    private static Optional<ICurioStacksHandler> handler(Player player, String slotId) {
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.getStacksHandler(slotId));
    }
}
