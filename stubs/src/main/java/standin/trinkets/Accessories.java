// Stand-in glue: the worn-item slots shared by the Trinkets and Curios stand-ins: kept per entity, copied on
// respawn, saved with the player, seen by the client as after the game's sync; `wear` and `status`.
package standin.trinkets;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import standin.game.Commands;
import standin.game.Game;
import standin.game.Hooks;
import standin.game.Out;

public abstract class Accessories implements Hooks {
    private final String mod;
    private final Map<String, Integer> sizes;
    private final Map<LivingEntity, Map<String, ItemStack[]>> worn = Collections.synchronizedMap(new WeakHashMap<>());

    /** Slot type id -> number of cells. */
    protected Accessories(String mod, Map<String, Integer> sizes) {
        this.mod = mod;
        this.sizes = new TreeMap<>(sizes);
    }

    /** The entity's cells by slot type id. A client-side entity holds copies of its server player's stacks. */
    public Map<String, ItemStack[]> cells(LivingEntity entity) {
        Map<String, ItemStack[]> cells = worn.computeIfAbsent(entity, key -> {
            Map<String, ItemStack[]> empty = new TreeMap<>();
            sizes.forEach((id, size) -> {
                ItemStack[] stacks = new ItemStack[size];
                Arrays.fill(stacks, ItemStack.EMPTY);
                empty.put(id, stacks);
            });
            return empty;
        });
        if (entity.level().isClientSide()) {
            IntegratedServer server = Game.server();
            ServerPlayer source = server == null ? null : server.getPlayerList().getPlayer(entity.getUUID());
            if (source != null) {
                copy(cells(source), cells);
            }
        }
        return cells;
    }

    private static void copy(Map<String, ItemStack[]> from, Map<String, ItemStack[]> to) {
        from.forEach((id, stacks) -> {
            for (int i = 0; i < stacks.length; i++) {
                to.get(id)[i] = stacks[i].copy();
            }
        });
    }

    /** Respawn: the new player wears what stayed worn on the old one. */
    @Override
    public void copyFrom(ServerPlayer original, ServerPlayer player, boolean keepEverything) {
        copy(cells(original), cells(player));
    }

    @Override
    public void saveExtra(ServerPlayer player, CompoundTag tag) {
        CompoundTag saved = new CompoundTag();
        cells(player).forEach((id, stacks) -> {
            CompoundTag slot = new CompoundTag();
            for (int i = 0; i < stacks.length; i++) {
                if (!stacks[i].isEmpty()) {
                    slot.put(Integer.toString(i), ItemStack.CODEC.encode(stacks[i]));
                }
            }
            saved.put(id, slot);
        });
        tag.put(mod, saved);
    }

    @Override
    public void loadExtra(ServerPlayer player, CompoundTag tag) {
        CompoundTag saved = tag.getCompoundOrEmpty(mod);
        cells(player).forEach((id, stacks) -> {
            CompoundTag slot = saved.getCompoundOrEmpty(id);
            for (int i = 0; i < stacks.length; i++) {
                ItemStack stack = ItemStack.CODEC.decode(slot.get(Integer.toString(i)));
                stacks[i] = stack == null ? ItemStack.EMPTY : stack;
            }
        });
    }

    /** `trinkets belt[0]: magicmirrors:round_trip_magic_mirror x1, damage 1 of 6, components {...}`, `curios ring[1]: empty` */
    @Override
    public void status(ServerPlayer player, Consumer<String> out) {
        cells(player).forEach((id, stacks) -> {
            for (int i = 0; i < stacks.length; i++) {
                out.accept(mod + " " + id + "[" + i + "]: " + Commands.describe(stacks[i]));
            }
        });
    }

    /** Into the first empty cell of that slot type. */
    @Override
    public boolean wear(ServerPlayer player, String slot, ItemStack stack) {
        ItemStack[] stacks = cells(player).get(slot);
        for (int i = 0; stacks != null && i < stacks.length; i++) {
            if (stacks[i].isEmpty()) {
                stacks[i] = stack;
                Out.tag("wear", stack.getItem() + " in " + mod + " " + slot + "[" + i + "]");
                return true;
            }
        }
        return false;
    }

    /** `wear <slot> <item> [count]`: each accessory mod in turn, the first with a free cell of that slot type. */
    public static void wearCommand(String[] args) {
        if (args.length < 2) {
            Out.line("usage: wear <slot> <item> [count]");
            return;
        }
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(args[1]));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("unknown item " + args[1]);
        }
        ItemStack stack = new ItemStack(item, args.length > 2 ? Integer.parseInt(args[2]) : 1);
        for (Hooks hooks : Hooks.ALL) {
            if (hooks.wear(Game.player(), args[0], stack)) {
                return;
            }
        }
        Out.line("no accessory slot " + args[0]);
    }
}
