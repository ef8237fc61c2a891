package grill24.magicmirror.compat.trinkets;

import eu.pb4.trinkets.api.TrinketDropRule;
import eu.pb4.trinkets.api.TrinketInventory;
import eu.pb4.trinkets.api.TrinketSlotAccess;
import eu.pb4.trinkets.api.TrinketsApi;
import eu.pb4.trinkets.api.event.TrinketDropCallback;

import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.activation.MirrorSlotProvider;
import grill24.magicmirror.activation.MirrorSlotRef;
import grill24.magicmirror.handler.DeathMirrorDropHandler;
import grill24.magicmirror.item.DeathRecallMirrorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Trinkets bridge: exposes Trinkets slots as mirror slots.
 *
 * <p>The drop callback handles death-recall mirrors: a mirror that is kept on death gets the death position
 * stamped onto it, and a mirror that would drop is held for the player's respawn instead.
 */
public final class TrinketsCompat implements MirrorSlotProvider {
    public static final String ID = "trinkets";

    private TrinketsCompat() {
    }

    public static void init() {
        MirrorSlotProvider.register(ID, new TrinketsCompat());
        TrinketDropCallback.EVENT.register(TrinketDropCallback.EVENT.defaultPhaseId(), TrinketsCompat::onDrop);
    }

    static TrinketDropRule onDrop(TrinketDropRule rule, ItemStack stack, TrinketSlotAccess slotAccess, LivingEntity entity) {
        // Only dying server players are handled. Any other drop keeps its rule unchanged.
        if (!(entity instanceof ServerPlayer player) || !player.isDeadOrDying()) {
            return rule;
        }
        if (!(stack.getItem() instanceof DeathRecallMirrorItem)) {
            return rule;
        }

        // Resolve the effective rule: DEFAULT defers to the slot type's rule, and if that is DEFAULT too the
        // keepInventory gamerule decides between KEEP and DROP.
        TrinketDropRule effective = rule;
        if (effective == TrinketDropRule.DEFAULT) {
            effective = slotAccess.slotType().dropRule();
        }
        if (effective == TrinketDropRule.DEFAULT) {
            // When the level is not a ServerLevel, keepInventory counts as false and the result is
            // DROP.
            boolean keepInventory = player.level() instanceof ServerLevel serverLevel
                    && serverLevel.getGameRules().get(GameRules.KEEP_INVENTORY);
            effective = keepInventory ? TrinketDropRule.KEEP : TrinketDropRule.DROP;
        }
        if (effective == TrinketDropRule.KEEP) {
            stampDeathLocation(stack, player);
            // Returns the original rule so Trinkets keeps the item itself. The stamp mutates the
            // stack in place.
            return rule;
        }
        // DESTROY and any other rule are left alone.
        if (effective != TrinketDropRule.DROP) {
            return rule;
        }
        // Hold a copy for the respawn and destroy the slot's stack instead of dropping it.
        DeathMirrorDropHandler.holdForRespawn(player, stack.copy());
        return TrinketDropRule.DESTROY;
    }

    /** Writes the player's death position and dimension onto the kept mirror. */
    private static void stampDeathLocation(ItemStack stack, ServerPlayer player) {
        stack.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION,
                DeathRecallMirrorItem.deathBlockCenter(player.blockPosition()));
        stack.set(MagicMirrorDataComponents.DEATH_RECALL_LOCATION_DIMENSION, player.level().dimension());
    }

    /** Every slot of every Trinkets inventory, ordered by slot id, then index. */
    @Override
    public List<MirrorSlotRef.Accessory> slots(Player player) {
        List<MirrorSlotRef.Accessory> refs = new ArrayList<>();
        // A TreeMap gives a stable lexical order by slot id. If two inventories share an id, only
        // the last one put is kept.
        Map<String, TrinketInventory> sorted = new TreeMap<>();
        for (TrinketInventory inventory : TrinketsApi.getAttachment(player).getInventories().values()) {
            sorted.put(inventory.slotType().getId(), inventory);
        }
        sorted.forEach((slotId, inventory) -> {
            for (int index = 0; index < inventory.getContainerSize(); index++) {
                refs.add(new MirrorSlotRef.Accessory(ID, slotId, index));
            }
        });
        return refs;
    }

    @Override
    public ItemStack get(Player player, String slotId, int index) {
        TrinketInventory inventory = inventory(player, slotId);
        // An unknown slot id or an out-of-range index yields an empty stack instead of throwing.
        if (inventory == null || index < 0 || index >= inventory.getContainerSize()) {
            return ItemStack.EMPTY;
        }
        return inventory.getItem(index);
    }

    @Override
    public void set(ServerPlayer player, String slotId, int index, ItemStack stack) {
        TrinketInventory inventory = inventory(player, slotId);
        // An unknown slot id or an out-of-range index is ignored without error.
        if (inventory != null && index >= 0 && index < inventory.getContainerSize()) {
            inventory.setItem(index, stack);
        }
    }

    @Override
    public void hurtAndBreak(ServerPlayer player, String slotId, int index, ItemStack stack, int amount) {
        TrinketInventory inventory = inventory(player, slotId);
        if (inventory == null) {
            return;
        }
        TrinketsApi.hurtAndBreakItemStack(stack, amount, player, inventory.getSlotAccess(index));
    }

    /**
     * Returns the first inventory whose slot type id matches, or null when none does.
     */
    private static TrinketInventory inventory(Player player, String slotId) {
        for (TrinketInventory inventory : TrinketsApi.getAttachment(player).getInventories().values()) {
            if (inventory.slotType().getId().equals(slotId)) {
                return inventory;
            }
        }
        return null;
    }
}
