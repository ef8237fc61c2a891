// Stand-in for Minecraft's MinecraftServer: the three levels, the player list, the world spawn and game rules,
// tasks handed to the server thread, and the server tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import standin.game.Hooks;

public class MinecraftServer {
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private BlockPos worldSpawn = new BlockPos(0, 64, 0);

    public MinecraftServer() {
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    /** The level of that dimension, or null. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /** The overworld's spawn block. */
    public BlockPos getWorldSpawn() {
        return worldSpawn;
    }

    public void setWorldSpawn(BlockPos pos) {
        worldSpawn = pos;
    }

    /** Runs the task on the server thread, before its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        execute(() -> {
            task.run();
            done.complete(null);
        });
        return done;
    }

    /** Queued tasks, then each player's tick wrapped in its tick events, then the end-of-tick event. */
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            Hooks.each(hooks -> hooks.playerTick(player, false));
            player.tick();
            Hooks.each(hooks -> hooks.playerTick(player, true));
            Hooks.each(hooks -> hooks.entityTickPost(player));
        }
        Hooks.each(hooks -> hooks.serverTickEnd(this));
    }
}
