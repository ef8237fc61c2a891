// Stand-in for Minecraft's PlayerList: the players on the server, their saved data, and joining, leaving and respawning in the game's order.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import standin.game.Hooks;
import standin.game.Out;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The saved player data, by player (the world's player data files). */
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Joining: the saved data is loaded (a new player starts at the world spawn), then the login event. */
    public ServerPlayer placeNewPlayer(Connection connection, UUID uuid) {
        CompoundTag saved = savedData.get(uuid);
        ServerLevel level = null;
        if (saved != null) {
            ResourceKey<net.minecraft.world.level.Level> dimension = ResourceKey.codec(Registries.DIMENSION).decode(saved.get("Dimension"));
            level = dimension == null ? null : server.getLevel(dimension);
        }
        ServerPlayer player = new ServerPlayer(server, level == null ? server.overworld() : level, uuid);
        if (saved == null) {
            player.setPos(Vec3.atBottomCenterOf(server.getWorldSpawn()));
        } else {
            player.load(new ValueInput(saved));
            Hooks.each(hooks -> hooks.loadExtra(player, saved));
        }
        new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
        Hooks.each(hooks -> hooks.loggedIn(player));
        return player;
    }

    /** Leaving: the logout event, then the player's data is saved and the player removed. */
    public void remove(ServerPlayer player) {
        Hooks.each(hooks -> hooks.loggedOut(player));
        CompoundTag tag = new CompoundTag();
        player.saveWithoutId(new ValueOutput(tag));
        Hooks.each(hooks -> hooks.saveExtra(player, tag));
        savedData.put(player.getUUID(), tag);
        players.remove(player);
        player.setRemoved();
    }

    /** A new player takes over from the old one (restoreFrom, with its clone event) and is placed at the respawn point. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepEverything) {
        TeleportTransition transition = player.findRespawnPositionAndUseSpawnBlock(!keepEverything, TeleportTransition.DO_NOTHING);
        ServerPlayer newPlayer = new ServerPlayer(server, transition.newLevel(), player.getUUID());
        player.connection.attach(newPlayer);
        newPlayer.restoreFrom(player, keepEverything);
        newPlayer.setPos(transition.position());
        players.set(players.indexOf(player), newPlayer);
        player.setRemoved();
        transition.postTeleportTransition().onTransition(newPlayer);
        Out.tag("respawn", Out.num(newPlayer.getX()) + " " + Out.num(newPlayer.getY()) + " " + Out.num(newPlayer.getZ())
                + " " + newPlayer.level().dimension().identifier());
        return newPlayer;
    }
}
