/*
 * Exposes the player's Curios accessory slots to the mirror's activation logic under the "curios"
 * id. slots lists every stack index of each slot type. get and set look up the slot type's handler
 * again on every call and ignore out-of-range indices. hurtAndBreak damages a stack on the server
 * and, when it breaks, fires the Curios break event and then empties the slot through set.
 */
package grill24.magicmirror.neoforge.compat.curios;

import grill24.magicmirror.activation.MirrorSlotProvider;
import grill24.magicmirror.activation.MirrorSlotRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Curios as an accessory-slot provider for the mirror's activation. Slots are listed in
 * sorted slot-id order.
 */
public final class CuriosMirrorProvider implements MirrorSlotProvider {
	public static final String ID = "curios";

	/**
	 * Must be called for the provider to be registered; the private constructor leaves this as the
	 * only place an instance is made here.
	 */
	public static void register() {
		MirrorSlotProvider.register(ID, new CuriosMirrorProvider());
	}

	private CuriosMirrorProvider() {
	}

	@Override
	public List<MirrorSlotRef.Accessory> slots(Player player) {
		List<MirrorSlotRef.Accessory> refs = new ArrayList<>();
		Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(player);
		if (inventory.isEmpty()) {
			return refs;
		}
		// Copying into a TreeMap orders slot ids alphabetically. For example, "ring" with 2 stacks
		// and "charm" with 1 give charm/0, ring/0, ring/1.
		for (Map.Entry<String, ICurioStacksHandler> entry : new TreeMap<>(inventory.get().getCurios()).entrySet()) {
			int slots = entry.getValue().getStacks().getSlots();
			for (int i = 0; i < slots; i++) {
				refs.add(new MirrorSlotRef.Accessory(ID, entry.getKey(), i));
			}
		}
		return refs;
	}

	@Override
	public ItemStack get(Player player, String slotId, int index) {
		// An unknown slot id or an out-of-range index yields ItemStack.EMPTY instead of throwing.
		return handler(player, slotId)
			.filter(h -> index >= 0 && index < h.getStacks().getSlots())
			.map(h -> h.getStacks().getStackInSlot(index))
			.orElse(ItemStack.EMPTY);
	}

	@Override
	public void set(ServerPlayer player, String slotId, int index, ItemStack stack) {
		// Does nothing for an unknown slot id or an out-of-range index.
		handler(player, slotId)
			.filter(h -> index >= 0 && index < h.getStacks().getSlots())
			.ifPresent(h -> h.getStacks().setStackInSlot(index, stack));
	}

	@Override
	public void hurtAndBreak(ServerPlayer player, String slotId, int index, ItemStack stack, int amount) {
		// The stack's hurtAndBreak call needs a ServerLevel, so nothing happens when the player's
		// level is not one.
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}
		stack.hurtAndBreak(amount, level, player, broken -> {
			// Slots without a render flag count as visible
			boolean visible = handler(player, slotId)
				.map(h -> index < h.getRenders().size() && h.getRenders().get(index))
				.orElse(true);
			// The event is broadcast while the broken item is still in the slot, before set clears
			// it.
			CuriosApi.broadcastCurioBreakEvent(new SlotContext(slotId, player, index, false, visible));
			set(player, slotId, index, ItemStack.EMPTY);
		});
	}

	private static Optional<ICurioStacksHandler> handler(Player player, String slotId) {
		// Empty when the player has no Curios inventory or the slot id has no handler.
		return CuriosApi.getCuriosInventory(player).flatMap(inv -> inv.getStacksHandler(slotId));
	}
}
