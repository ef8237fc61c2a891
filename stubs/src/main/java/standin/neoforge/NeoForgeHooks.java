// Stand-in glue: fires NeoForge's game events (and the config reload) at the game stand-in's points, and saves attachments.
package standin.neoforge;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import standin.game.Hooks;
import standin.game.Out;

final class NeoForgeHooks implements Hooks {
    private static final String ATTACHMENTS = "neoforge:attachments";
    private final ModContainer container;
    private final IEventBus modBus;

    NeoForgeHooks(ModContainer container, IEventBus modBus) {
        this.container = container;
        this.modBus = modBus;
    }

    @Override
    public void entityTickPost(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    @Override
    public boolean livingDeath(LivingEntity entity, DamageSource source) {
        // The death event gets no DamageSource here, unlike NeoForge's LivingDeathEvent, which
        // carries the source that killed the entity.
        return NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity)).isCanceled();
    }

    @Override
    public void livingDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) {
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(entity, drops));
    }

    /** Before the clone event: the old player's copy-on-death attachments go to the new player. */
    @Override
    public void copyFrom(ServerPlayer original, ServerPlayer player, boolean keepEverything) {
        original.attachments.forEach((type, value) -> {
            if (type.copyOnDeath) {
                player.attachments.put(type, value);
            }
        });
    }

    @Override
    public void clone(ServerPlayer original, ServerPlayer player, boolean wasDeath) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, wasDeath));
    }

    @Override
    public void changedDimension(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to) {
        // The from and to keys are dropped, while NeoForge's PlayerChangedDimensionEvent carries
        // both dimension keys.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    @Override
    public void loggedIn(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void loggedOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    @Override
    public void serverStopped(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    /** Each registered attachment type with a codec, by its id, when its predicate holds for the value. */
    @Override
    public void saveExtra(ServerPlayer player, CompoundTag tag) {
        CompoundTag saved = new CompoundTag();
        player.attachments.forEach((type, value) -> {
            Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id != null && type.shouldSave(value)) {
                CompoundTag fields = new CompoundTag();
                encode(type, value, fields);
                saved.put(id.toString(), fields);
            }
        });
        if (!saved.isEmpty()) {
            tag.put(ATTACHMENTS, saved);
        }
    }

    @Override
    public void loadExtra(ServerPlayer player, CompoundTag tag) {
        CompoundTag saved = tag.getCompoundOrEmpty(ATTACHMENTS);
        for (String key : saved.keySet()) {
            Identifier id = Identifier.tryParse(key);
            AttachmentType<?> type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id);
            Object value = type == null || type.codec == null ? null : saved.getCompound(key).map(type.codec::decode).orElse(null);
            if (value == null) {
                Out.tag("neoforge", "attachment " + key + " unreadable: dropped");
            } else {
                player.attachments.put(type, value);
            }
        }
    }

    private static <T> void encode(AttachmentType<T> type, Object value, CompoundTag into) {
        type.codec.encode(type.cast(value), into);
    }

    @Override
    public void configReload() {
        for (ModConfig config : container.configs) {
            config.spec.reload();
            modBus.post(new ModConfigEvent.Reloading());
            Out.tag("neoforge", "config reloaded: " + config.file);
        }
    }

    @Override
    public void clientTick(Minecraft minecraft, boolean end) {
        // Only ClientTickEvent.Pre is posted, so listeners for the end of the tick never run,
        // whereas NeoForge also posts ClientTickEvent.Post when the client tick ends.
        if (!end) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        }
    }

    @Override
    public void tooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // The tooltip event gets neither the flag nor the context, though NeoForge's
        // ItemTooltipEvent carries both.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
    }
}
