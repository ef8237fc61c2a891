package grill24.magicmirror.activation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A way to read/write/wear a magic mirror that lives outside the player's inventory (an accessory
 * slot). Implementations are registered against {@link #PROVIDERS}; every lookup iterates
 * {@link #registered()}.
 *
 * Slot identity is {@code (providerId, slotId, index)}: {@code providerId} selects the registered
 * provider, {@code slotId} is the provider's own slot-type name, and {@code index} is the cell
 * within that slot type.
 */
public interface MirrorSlotProvider {
    /** Registered providers, keyed by id, in registration order. Synchronized for thread safety. */
    Map<String, MirrorSlotProvider> PROVIDERS = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Register a provider under {@code providerId}. */
    static void register(String providerId, MirrorSlotProvider provider) {
        // Re-registering an existing id replaces the provider but keeps its original position in
        // the LinkedHashMap order.
        PROVIDERS.put(providerId, provider);
    }

    /** Snapshot of the current registrations (entries in registration order). */
    static List<Map.Entry<String, MirrorSlotProvider>> registered() {
        // Iterating a synchronizedMap view requires holding its lock. Copying under the lock lets
        // callers iterate without it.
        synchronized (PROVIDERS) {
            return new ArrayList<>(PROVIDERS.entrySet());
        }
    }

    /** Every {@link MirrorSlotRef.Accessory} this provider exposes for {@code player}. */
    List<MirrorSlotRef.Accessory> slots(Player player);

    /** The stack in the given slot cell. */
    ItemStack get(Player player, String slotId, int index);

    /** Put {@code stack} into the given slot cell. */
    void set(ServerPlayer player, String slotId, int index, ItemStack stack);

    /** Apply wear to a mirror currently in the given slot cell. */
    void hurtAndBreak(ServerPlayer player, String slotId, int index, ItemStack stack, int amount);
}
