// Stand-in glue (not a stand-in): the singleplayer game - the loader and mods, the integrated server with its one
// player, the client, and the game's order for ticks, leaving and joining, respawning and stopping.
package standin.game;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class Game {
    /** The loader this JVM runs: fabric, neoforge or forge. */
    public static String loader;
    /** The accessory mods reported as loaded: trinkets, curios. */
    public static final Set<String> MODS = new LinkedHashSet<>();
    /** The one player (an offline player's id). */
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));

    private static IntegratedServer server;
    /**
     * What the client was last sent of each inventory slot (the game sends only changed slots). Not created here:
     * no mixin target (ItemStack) may load with this class, which Launch touches before the loader adds its mixins.
     */
    private static ItemStack[] sentSlots;
    private static boolean commandsRegistered;

    private Game() {
    }

    /** The mod-id rule of the loader stand-ins' isModLoaded. */
    public static boolean isLoaded(String id) {
        return switch (id) {
            case "magicmirrors", "minecraft" -> true;
            case "trinkets" -> "fabric".equals(loader) && MODS.contains("trinkets");
            case "trinkets_updated" -> "neoforge".equals(loader) && MODS.contains("trinkets");
            case "curios" -> !"fabric".equals(loader) && MODS.contains("curios");
            default -> id.equals("fabric".equals(loader) ? "fabricloader" : loader);
        };
    }

    public static IntegratedServer server() {
        return server;
    }

    /** The server's player, or null when none is online. */
    public static ServerPlayer player() {
        return server == null ? null : server.getPlayerList().getPlayer(PLAYER_ID);
    }

    public static Minecraft client() {
        return Minecraft.getInstance();
    }

    /** A new world (levels, world spawn, rules) with the player joined and the client connected. */
    public static void start() {
        if (!commandsRegistered) {
            commandsRegistered = true;
            Commands.register();
            ClientCommands.register();
        }
        if (Minecraft.getInstance() == null) {
            new Minecraft();
        }
        server = new IntegratedServer();
        join();
        Out.tag("start", "world started: loader " + loader + ", player at " + Commands.where(player()));
    }

    /** One game tick: the client's tick, the server's tick, then the client sees the server's changes. */
    public static void tick() {
        client().tick();
        server.tickServer();
        sync();
    }

    /**
     * Leaves (logout event, then the save), sits a second on the title screen (client ticks with no player), and
     * joins again (the load, then the login event).
     */
    public static void relog() {
        server.getPlayerList().remove(player());
        disconnectClient();
        for (int tick = 0; tick < 20; tick++) {
            client().tick();
        }
        join();
        Out.tag("relog", "joined again at " + Commands.where(player()));
    }

    /** A dead player respawns as a new player (restoreFrom with the clone event), and the client gets a new player. */
    public static void respawn() {
        ServerPlayer player = player();
        if (player.isAlive()) {
            Out.tag("respawn", "the player is not dead");
            return;
        }
        newClientPlayer(server.getPlayerList().respawn(player, false));
    }

    /** For tests: stops the world as `stop` does, without exiting, and starts a fresh one. */
    public static void restart() {
        shutdown();
        start();
    }

    /** Stops the server (each player logged out and saved, then the server-stopped event) and exits. */
    public static void stop() {
        shutdown();
        System.exit(0);
    }

    private static void shutdown() {
        if (server == null) {
            return;
        }
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            server.getPlayerList().remove(player);
        }
        IntegratedServer stopped = server;
        Hooks.each(hooks -> hooks.serverStopped(stopped));
        disconnectClient();
        server = null;
        Out.tag("stop", "server stopped");
    }

    private static void join() {
        ServerPlayer player = server.getPlayerList().placeNewPlayer(new Connection(), PLAYER_ID);
        client().setServer(server, new ClientPacketListener(new Connection()));
        newClientPlayer(player);
    }

    private static void disconnectClient() {
        client().setPlayer(null);
        client().level = null;
        client().setServer(null, null);
    }

    private static void newClientPlayer(ServerPlayer player) {
        ClientLevel level = new ClientLevel(player.level().dimension());
        client().level = level;
        client().setPlayer(new LocalPlayer(level, player.getUUID()));
        sentSlots = new ItemStack[player.getInventory().getContainerSize()];
        sync();
    }

    /**
     * The client player sees the server player's state: a finished use (the game's entity event), its level,
     * position, health, experience, abilities, selected slot, and copies of the inventory slots that changed.
     * The client's own use countdown and cooldowns are not copied.
     */
    public static void sync() {
        ServerPlayer from = player();
        LocalPlayer to = client().player;
        if (from == null || to == null) {
            return;
        }
        if (from.takeFinishedUse()) {
            to.completeUsingItem();
        }
        if (!to.level().dimension().equals(from.level().dimension())) {
            ClientLevel level = new ClientLevel(from.level().dimension());
            client().level = level;
            to.setLevel(level);
        }
        to.setPos(from.position());
        to.setHealth(from.getHealth());
        to.experienceLevel = from.experienceLevel;
        to.experienceProgress = from.experienceProgress;
        to.getAbilities().copyFrom(from.getAbilities());
        Inventory source = from.getInventory();
        to.getInventory().setSelectedSlot(source.getSelectedSlot());
        for (int slot = 0; slot < source.getContainerSize(); slot++) {
            ItemStack stack = source.getItem(slot);
            ItemStack sent = sentSlots[slot];
            if (sent == null || !ItemStack.isSameItemSameComponents(stack, sent) || stack.getCount() != sent.getCount()) {
                to.getInventory().setItem(slot, stack.copy());
                sentSlots[slot] = stack.copy();
            }
        }
    }
}
