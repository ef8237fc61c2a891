// Stand-in glue: Forge's start of the mod (mods.toml, mixin configs, @Mod class, subscribers, mod-bus events) and its game-event points.
package standin.forge;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import standin.game.Hooks;
import standin.game.Out;
import standin.mixin.MixinSetup;

public final class ForgeLauncher {
    private static final String METADATA = "META-INF/mods.toml";
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /** The mod's own package: the only classes scanned for @Mod and @Mod.EventBusSubscriber. */
    private static final String PACKAGE = "grill24";

    private ForgeLauncher() {
    }

    /**
     * Reads mods.toml and adds its mixin configs before any Minecraft class is loaded, finds the @Mod class and the
     * subscriber classes next to it, constructs the mod, registers the subscribers (singleplayer: the client dist),
     * fires registration, config loading, key mappings and client setup on the mod bus, and hooks Forge's game events.
     */
    public static void boot() {
        URL url = ForgeLauncher.class.getClassLoader().getResource(METADATA);
        if (url == null) {
            throw new IllegalStateException(METADATA + " is not on the classpath");
        }
        Config toml = read(url);
        List<Config> mods = toml.getOrElse("mods", List.of());
        if (mods.isEmpty()) {
            throw new IllegalStateException(METADATA + " lists no [[mods]]");
        }
        // Only the first [[mods]] entry is read. Forge loads every mod listed in a mods.toml. Here
        // a second entry gets no mod id, and its @Mod class and subscribers are skipped.
        String modId = mods.get(0).get("modId");
        List<String> mixins = new ArrayList<>();
        for (Config mixin : toml.<List<Config>>getOrElse("mixins", List.of())) {
            mixins.add(mixin.get("config"));
        }
        mixins.forEach(MixinSetup::addConfig);
        Out.tag("forge", "mixin configs of " + modId + ": " + String.join(", ", mixins));

        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        scan(url, modClasses, subscribers);

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().modId = modId;
        for (String name : modClasses) {
            Class<?> type = load(name);
            if (modId.equals(type.getAnnotation(Mod.class).value())) {
                construct(type);
                Out.tag("forge", "constructed " + modId + " (" + name + ")");
            }
        }
        for (String name : subscribers) {
            Class<?> type = load(name);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            boolean ours = subscriber.modid().isEmpty() || subscriber.modid().equals(modId);
            if (ours && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                Out.tag("forge", "subscriber " + name + " on the " + subscriber.bus() + " bus");
            }
        }

        for (int i = 0; BuiltInRegistries.REGISTRY.byId(i) != null; i++) {
            modBus.post(new RegisterEvent(BuiltInRegistries.REGISTRY.byId(i)));
        }
        Out.tag("forge", "registration done");
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec.load(config.file);
            // The Loading event is built with no argument. Forge's ModConfigEvent.Loading carries
            // the ModConfig it reports, so a handler here cannot tell which config was loaded.
            modBus.post(new ModConfigEvent.Loading());
            Out.tag("forge", "config " + config.file + " loaded");
        }
        modBus.post(new RegisterKeyMappingsEvent());
        List<Runnable> work = new ArrayList<>();
        modBus.post(new FMLClientSetupEvent(work));
        work.forEach(Runnable::run);
        Out.tag("forge", "client setup done (" + work.size() + " queued task(s) run)");

        Hooks.add(new ForgeHooks());
    }

    private static Config read(URL url) {
        try (InputStream in = url.openStream()) {
            return TomlFormat.instance().createParser().parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + METADATA, e);
        }
    }

    /** Reads the class files under the mod's package next to mods.toml (a folder) without loading them. */
    private static void scan(URL metadata, List<String> modClasses, List<String> subscribers) {
        try {
            URI uri = metadata.toURI();
            try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent().resolve(PACKAGE))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName,
                                          String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (MOD.equals(descriptor)) {
                                modClasses.add(name);
                            } else if (SUBSCRIBER.equals(descriptor)) {
                                subscribers.add(name);
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot scan the mod's classes", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ForgeLauncher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void construct(Class<?> type) {
        try {
            type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + type.getName(), e);
        }
    }

    /** Fires Forge's game events at the game stand-in's points. */
    private static final class ForgeHooks implements Hooks {
        private static void post(net.minecraftforge.eventbus.api.Event event) {
            MinecraftForge.EVENT_BUS.post(event);
        }

        @Override
        public void playerTick(ServerPlayer player, boolean end) {
            post(new TickEvent.PlayerTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START, player));
        }

        @Override
        public boolean livingDeath(LivingEntity entity, DamageSource source) {
            // The result of the post is not checked, and false comes back every time. In Forge, a
            // cancelled LivingDeathEvent stops the death. The damage source is also not passed on,
            // though Forge's event carries it.
            post(new LivingDeathEvent(entity));
            return false;
        }

        @Override
        public void livingDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) {
            // The damage source is dropped here, while Forge's LivingDropsEvent also carries the
            // source of the death.
            post(new LivingDropsEvent(entity, drops));
        }

        @Override
        public void clone(ServerPlayer original, ServerPlayer player, boolean wasDeath) {
            post(new PlayerEvent.Clone(player, original, wasDeath));
        }

        @Override
        public void changedDimension(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to) {
            // The from and to dimensions are not passed on. Forge's PlayerChangedDimensionEvent
            // carries both, so a handler here cannot read them from the event.
            post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        }

        @Override
        public void loggedIn(ServerPlayer player) {
            post(new PlayerEvent.PlayerLoggedInEvent(player));
        }

        @Override
        public void loggedOut(ServerPlayer player) {
            post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }

        @Override
        public void serverStopped(MinecraftServer server) {
            // Forge's ServerStoppedEvent carries the server that stopped. This one is built
            // without it, so the stopped server cannot be reached through the event.
            post(new ServerStoppedEvent());
        }

        @Override
        public void configReload() {
            for (ModConfig config : ModLoadingContext.get().configs) {
                config.spec.reload();
                // Reloading is built with no config, like Loading above. Forge's
                // ModConfigEvent.Reloading carries the ModConfig it reports.
                FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading());
                Out.tag("forge", "config " + config.file + " reloaded");
            }
        }

        @Override
        public void clientTick(Minecraft minecraft, boolean end) {
            post(new TickEvent.ClientTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START));
        }

        @Override
        public void tooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
            // Only the stack and the lines reach the event. Forge's ItemTooltipEvent also carries
            // the player, the tooltip flag and the context, which are dropped here.
            post(new ItemTooltipEvent(stack, lines));
        }
    }
}
