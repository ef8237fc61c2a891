// Stand-in for Minecraft's ServerPlayer: the player on the server - messages (printed), teleports across levels,
// the respawn point, death and the respawn copy, saved data; f_8906_ is Forge's SRG name of its connection.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import standin.game.Hooks;
import standin.game.Out;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private boolean usedItemFinished;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.server = server;
    }

    public void sendSystemMessage(Component message) {
        Out.tag("chat", message.getString());
    }

    public void sendOverlayMessage(Component message) {
        Out.tag("actionbar", message.getString());
    }

    /** `spawnpoint`: where this player respawns (null: the world spawn). */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) {
        respawnDimension = dimension;
        respawnPosition = pos;
    }

    /** The spawn point if set (and its level exists), else the world spawn: the block's bottom centre, in its level. */
    public TeleportTransition findRespawnPositionAndUseSpawnBlock(boolean useCharge,
                                                                  TeleportTransition.PostTeleportTransition post) {
        ServerLevel level = respawnPosition == null ? null : server.getLevel(respawnDimension);
        BlockPos pos = respawnPosition;
        if (level == null) {
            level = server.overworld();
            pos = server.getWorldSpawn();
        }
        return new TeleportTransition(level, Vec3.atBottomCenterOf(pos), Vec3.ZERO, 0f, 0f, post);
    }

    /** Moves the player, into the transition's level if it differs; a dimension change then runs its triggers and events. */
    public ServerPlayer teleport(TeleportTransition transition) {
        ServerLevel oldLevel = level();
        ServerLevel newLevel = transition.newLevel();
        setLevel(newLevel);
        setPos(transition.position());
        setYRot(transition.yRot());
        setXRot(transition.xRot());
        printTeleport();
        if (newLevel != oldLevel) {
            triggerDimensionChangeTriggers(oldLevel);
            Hooks.each(hooks -> hooks.changedDimension(this, oldLevel.dimension(), newLevel.dimension()));
        }
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        printTeleport();
    }

    private void printTeleport() {
        Out.tag("teleport", Out.num(getX()) + " " + Out.num(getY()) + " " + Out.num(getZ()) + " " + dimensionId());
    }

    private String dimensionId() {
        return level().dimension().identifier().toString();
    }

    /** The game's advancement triggers for a dimension change; the stand-in has no advancements. */
    protected void triggerDimensionChangeTriggers(ServerLevel oldLevel) {
    }

    /**
     * Death: the death event (which may cancel it), the death location, the drops (the inventory unless
     * keepInventory, worn accessories, the drops event), each drop put in the level, then the after-death event.
     */
    public void die(DamageSource source) {
        boolean cancelled = false;
        for (Hooks hooks : Hooks.ALL) {
            cancelled |= hooks.livingDeath(this, source);
        }
        if (cancelled) {
            return;
        }
        Out.tag("death", Out.num(getX()) + " " + Out.num(getY()) + " " + Out.num(getZ()) + " " + dimensionId());
        setLastDeathLocation(Optional.of(GlobalPos.of(level().dimension(), blockPosition())));
        boolean keepInventory = level().getGameRules().get(GameRules.KEEP_INVENTORY);
        List<ItemEntity> drops = new ArrayList<>();
        if (!keepInventory) {
            Inventory inventory = getInventory();
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                if (!inventory.getItem(slot).isEmpty()) {
                    drops.add(new ItemEntity(level(), getX(), getY(), getZ(), inventory.getItem(slot)));
                    inventory.setItem(slot, ItemStack.EMPTY);
                }
            }
        }
        Hooks.each(hooks -> hooks.dropWorn(this, keepInventory, drops));
        Hooks.each(hooks -> hooks.livingDrops(this, source, drops));
        ServerLevel level = level();
        drops.forEach(level::addFreshEntity);
        Hooks.each(hooks -> hooks.afterDeath(this, source));
    }

    /**
     * The new player takes over from the old one (a respawn): loader and accessory data, the inventory and
     * experience when everything is kept or keepInventory is on, the death location, spawn point and game mode;
     * the clone event last.
     */
    public void restoreFrom(ServerPlayer oldPlayer, boolean keepEverything) {
        Hooks.each(hooks -> hooks.copyFrom(oldPlayer, this, keepEverything));
        if (keepEverything || level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            getInventory().replaceWith(oldPlayer.getInventory());
            experienceLevel = oldPlayer.experienceLevel;
            experienceProgress = oldPlayer.experienceProgress;
        }
        setLastDeathLocation(oldPlayer.getLastDeathLocation());
        setRespawnPosition(oldPlayer.respawnDimension, oldPlayer.respawnPosition);
        getAbilities().copyFrom(oldPlayer.getAbilities());
        Hooks.each(hooks -> hooks.clone(oldPlayer, this, !keepEverything));
    }

    @Override
    public void completeUsingItem() {
        usedItemFinished |= isUsingItem();
        super.completeUsingItem();
    }

    /** Stand-in glue: whether a held use finished since the last call (the game tells the client so). */
    public boolean takeFinishedUse() {
        boolean finished = usedItemFinished;
        usedItemFinished = false;
        return finished;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("Dimension", ResourceKey.codec(Registries.DIMENSION), level().dimension());
        if (respawnPosition != null) {
            output.store("respawn_pos", BlockPos.CODEC, respawnPosition);
            output.store("respawn_dimension", ResourceKey.codec(Registries.DIMENSION), respawnDimension);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        respawnPosition = input.read("respawn_pos", BlockPos.CODEC).orElse(null);
        respawnDimension = input.read("respawn_dimension", ResourceKey.codec(Registries.DIMENSION)).orElse(Level.OVERWORLD);
    }
}
