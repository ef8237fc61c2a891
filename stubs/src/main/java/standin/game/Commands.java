// Stand-in glue (not a stand-in): the game's console commands; after each, the client sees the server's changes.
package standin.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public final class Commands {
    private Commands() {
    }

    static void register() {
        command("give", Commands::give);
        command("select", args -> {
            player().getInventory().setSelectedSlot(Integer.parseInt(args[0]));
            Out.tag("select", "slot " + args[0] + ": " + describe(player().getInventory().getSelectedItem()));
        });
        command("offhand", args -> {
            player().getInventory().setItem(Inventory.SLOT_OFFHAND, new ItemStack(item(args[0])));
            Out.tag("offhand", describe(player().getInventory().getItem(Inventory.SLOT_OFFHAND)));
        });
        command("xp", args -> {
            double levels = Double.parseDouble(args[0]);
            // Vanilla /xp takes whole numbers. Here a fraction is split instead, so 2.5 gives
            // level 2 with progress 0.5.
            player().experienceLevel = (int) Math.floor(levels);
            player().experienceProgress = (float) (levels - Math.floor(levels));
            Out.tag("xp", xp(player()));
        });
        command("gamemode", args -> {
            boolean creative = args[0].equals("creative");
            if (!creative && !args[0].equals("survival")) {
                throw new IllegalArgumentException("survival or creative");
            }
            // Only these ability flags change. Vanilla /gamemode sets the player's game type,
            // which also brings invulnerability and the game type's other abilities.
            player().getAbilities().instabuild = creative;
            player().getAbilities().mayfly = creative;
            player().getAbilities().flying &= creative;
            player().onUpdateAbilities();
            Out.tag("gamemode", args[0]);
        });
        command("tp", args -> {
            ServerLevel level = args.length > 3 ? Game.server().getLevel(dimension(args[3])) : player().level();
            if (level == null) {
                throw new IllegalArgumentException("unknown dimension " + args[3]);
            }
            player().teleport(new TeleportTransition(level, new Vec3(number(args[0]), number(args[1]), number(args[2])),
                    Vec3.ZERO, player().getYRot(), player().getXRot(), TeleportTransition.DO_NOTHING));
        });
        command("spawnpoint", args -> {
            ResourceKey<Level> dimension = args.length > 3 ? dimension(args[3]) : player().level().dimension();
            player().setRespawnPosition(dimension, block(args));
            Out.tag("spawnpoint", args[0] + " " + args[1] + " " + args[2] + " " + dimension.identifier());
        });
        command("setworldspawn", args -> {
            Game.server().setWorldSpawn(block(args));
            Out.tag("setworldspawn", args[0] + " " + args[1] + " " + args[2]);
        });
        command("setblock", args -> {
            Block block = Blocks.byId(args[3]);
            if (block == null) {
                throw new IllegalArgumentException("unknown block " + args[3]);
            }
            ServerLevel level = player().level();
            level.setBlock(block(args), block.defaultBlockState(), 3);
            Out.tag("setblock", args[0] + " " + args[1] + " " + args[2] + " " + block + " in " + level.dimension().identifier());
        });
        command("gamerule", args -> {
            // Only keepInventory is known here, while vanilla /gamerule accepts every game rule.
            if (!args[0].equals(GameRules.KEEP_INVENTORY.name())) {
                throw new IllegalArgumentException("unknown game rule " + args[0]);
            }
            if (args.length > 1) {
                Game.server().getGameRules().set(GameRules.KEEP_INVENTORY, Boolean.parseBoolean(args[1]));
            }
            Out.tag("gamerule", args[0] + " " + Game.server().getGameRules().get(GameRules.KEEP_INVENTORY));
        });
        command("use", args -> use());
        command("release", args -> {
            LocalPlayer client = Game.client().player;
            Out.tag("release", client.isUsingItem() ? client.getUseItem().getItem().toString() : "nothing in use");
            client.releaseUsingItem();
            player().releaseUsingItem();
        });
        command("tick", args -> {
            int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 1;
            for (int i = 0; i < ticks; i++) {
                Game.tick();
            }
        });
        command("kill", args -> {
            if (!player().isAlive()) {
                throw new IllegalStateException("the player is dead already");
            }
            player().setHealth(0);
            player().die(new DamageSource("genericKill"));
        });
        command("respawn", args -> Game.respawn());
        command("portal", args -> {
            ServerPlayer player = player();
            // The destination is asked for directly at the player's block, without checking for a
            // portal block and with no waiting time. In vanilla, a player must stand in a portal
            // for some ticks before being moved.
            TeleportTransition transition = ((NetherPortalBlock) Blocks.NETHER_PORTAL)
                    .getPortalDestination(player.level(), player, player.blockPosition());
            if (transition == null) {
                Out.tag("portal", "no nether portal destination from " + player.level().dimension().identifier());
            } else {
                player.teleport(transition);
            }
        });
        command("relog", args -> Game.relog());
        command("status", args -> status());
        command("config", args -> {
            if (!args[0].equals("reload")) {
                throw new IllegalArgumentException("config reload");
            }
            Hooks.each(Hooks::configReload);
        });
        command("stop", args -> Game.stop());
    }

    private static void command(String name, Console.Command command) {
        Console.register(name, args -> {
            command.run(args);
            Game.sync();
        });
    }

    private static ServerPlayer player() {
        return Game.player();
    }

    private static void give(String[] args) {
        Item item = item(args[0]);
        int count = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        Inventory inventory = player().getInventory();
        // Vanilla /give adds to matching stacks first and drops what does not fit. Here the whole
        // count goes into the first empty main-inventory slot, and nothing is dropped when every
        // slot is full.
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            if (inventory.getItem(slot).isEmpty()) {
                inventory.setItem(slot, new ItemStack(item, count));
                Out.tag("give", describe(inventory.getItem(slot)) + " into slot " + slot);
                return;
            }
        }
        Out.tag("give", "no empty slot");
    }

    /** Right-click held with the hands in turn (main, then off) until one does something: the client's use, then the server's. */
    private static void use() {
        LocalPlayer client = Game.client().player;
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult clientResult = use(client, hand);
            InteractionResult serverResult = use(player(), hand);
            if (clientResult != InteractionResult.PASS || serverResult != InteractionResult.PASS) {
                Out.tag("use", player().getItemInHand(hand).getItem() + " in " + hand.name().toLowerCase() + ": "
                        + serverResult.name().toLowerCase());
                return;
            }
        }
        Out.tag("use", "nothing to use");
    }

    private static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || player.isUsingItem() || player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        return stack.getItem().use(player.level(), player, hand);
    }

    private static void status() {
        ServerPlayer player = player();
        Inventory inventory = player.getInventory();
        Out.tag("status", "position " + where(player) + (player.isAlive() ? "" : " (dead)"));
        Out.tag("status", "xp " + xp(player));
        Out.tag("status", "gamemode " + (player.isCreative() ? "creative" : "survival"));
        Out.tag("status", "main hand (slot " + inventory.getSelectedSlot() + "): " + describe(inventory.getSelectedItem()));
        Out.tag("status", "off hand: " + describe(inventory.getItem(Inventory.SLOT_OFFHAND)));
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            if (!inventory.getItem(slot).isEmpty()) {
                Out.tag("status", "slot " + slot + ": " + describe(inventory.getItem(slot)));
            }
        }
        String cooldowns = player.getCooldowns().toString();
        Out.tag("status", "cooldowns: " + (cooldowns.isEmpty() ? "none" : cooldowns));
        Out.tag("status", "using: " + using(player) + "; client using: " + using(Game.client().player));
        Hooks.each(hooks -> hooks.status(player, line -> Out.tag("status", line)));
    }

    private static String using(LivingEntity entity) {
        return entity.isUsingItem()
                ? entity.getUseItem().getItem() + ", " + entity.getUseItemRemainingTicks() + " ticks left"
                : "nothing";
    }

    /** "x y z dimension". */
    static String where(ServerPlayer player) {
        return Out.num(player.getX()) + " " + Out.num(player.getY()) + " " + Out.num(player.getZ()) + " "
                + player.level().dimension().identifier();
    }

    private static String xp(Player player) {
        return Out.num(player.experienceLevel + player.experienceProgress) + " (level " + player.experienceLevel
                + ", progress " + Out.num(player.experienceProgress) + ")";
    }

    /** "id xN", the damage of a damageable stack, and its components as saved (changes from the item's defaults). */
    /** A stack for `status`: id, count, damage, and its components as saved (changes from the item's defaults). */
    public static String describe(ItemStack stack) {
        if (stack.isEmpty()) {
            return "empty";
        }
        String text = stack.getItem() + " x" + stack.getCount();
        if (stack.isDamageableItem()) {
            text += ", damage " + stack.getDamageValue() + " of " + stack.getMaxDamage();
        }
        try {
            CompoundTag saved = (CompoundTag) ItemStack.CODEC.encode(stack);
            if (saved.contains("components")) {
                text += ", components " + saved.get("components");
            }
        } catch (IllegalStateException e) {
            text += ", components not saveable: " + e.getMessage();
        }
        return text;
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static BlockPos block(String[] args) {
        return BlockPos.containing(number(args[0]), number(args[1]), number(args[2]));
    }
}
