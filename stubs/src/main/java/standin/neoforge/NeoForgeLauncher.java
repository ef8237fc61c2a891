// Stand-in glue: the NeoForge loader's start of the mod (metadata, mixin configs, @Mod classes, subscribers, mod-bus events).
package standin.neoforge;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import standin.game.Hooks;
import standin.game.Out;
import standin.mixin.MixinSetup;

public final class NeoForgeLauncher {
    private static final String METADATA = "META-INF/neoforge.mods.toml";
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    /** The singleplayer stand-in runs the client (with its integrated server). */
    private static final Dist DIST = Dist.CLIENT;

    private NeoForgeLauncher() {
    }

    /** An annotated class as the scan found it: the annotation's mod id and dists. */
    private record Found(String className, boolean isMod, String modId, List<String> dists) {
    }

    /**
     * Reads neoforge.mods.toml and adds its mixin configs before any Minecraft class loads, scans the mod's classes
     * for @Mod and @EventBusSubscriber, constructs the mod classes, registers the subscribers, fires the mod-bus
     * start events and hooks NeoForge's game events into the game.
     */
    public static void boot() {
        URL url = NeoForgeLauncher.class.getClassLoader().getResource(METADATA);
        if (url == null) {
            throw new IllegalStateException(METADATA + " is not on the classpath");
        }
        CommentedConfig meta;
        try (InputStream in = url.openStream()) {
            meta = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + METADATA, e);
        }
        List<Config> mods = meta.get("mods");
        // Only the first [[mods]] entry is read, whereas NeoForge's loader handles each mod
        // declared in the file.
        String modId = mods.get(0).get("modId");
        List<String> mixins = new ArrayList<>();
        for (Config mixin : meta.<List<Config>>getOrElse("mixins", List.of())) {
            mixins.add(mixin.get("config"));
        }
        mixins.forEach(MixinSetup::addConfig);
        Out.tag("neoforge", "mixin configs of " + modId + ": " + String.join(", ", mixins));

        List<Found> found = scan(url);
        IEventBus modBus = BusBuilder.builder().classChecker(type -> {
            if (!IModBusEvent.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type + " is a game event, not a mod-bus event");
            }
        }).build();
        ModContainer container = new ModContainer(modId);
        // Mod classes for every side first, then those for this side only.
        for (boolean sided : new boolean[] {false, true}) {
            for (Found mod : found) {
                if (mod.isMod() && mod.modId().equals(modId) && mod.dists().isEmpty() != sided && forThisSide(mod)) {
                    construct(mod.className(), modBus, container);
                    Out.tag("neoforge", "constructed @Mod " + mod.className() + (sided ? " (" + DIST + ")" : ""));
                }
            }
        }
        for (Found subscriber : found) {
            if (!subscriber.isMod() && (subscriber.modId().isEmpty() || subscriber.modId().equals(modId))
                    && forThisSide(subscriber)) {
                subscribe(load(subscriber.className()), modBus);
            }
        }

        // A single bare RegisterEvent stands for all registration, while NeoForge posts one
        // RegisterEvent per registry, each carrying that registry's key.
        modBus.post(new RegisterEvent());
        Out.tag("neoforge", "registries filled");
        for (ModConfig config : container.configs) {
            config.spec.load(config.file);
            // The Loading event carries no ModConfig here, unlike NeoForge's, whose listeners read
            // the loaded config from the event.
            modBus.post(new ModConfigEvent.Loading());
            Out.tag("neoforge", "config loaded: " + config.file);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        Out.tag("neoforge", "payload handlers registered");
        modBus.post(new RegisterKeyMappingsEvent());
        // NeoForge posts FMLCommonSetupEvent before client setup, but this launcher goes straight
        // from key mappings to FMLClientSetupEvent.
        modBus.post(new FMLClientSetupEvent());
        Out.tag("neoforge", "client setup done");
        Hooks.add(new NeoForgeHooks(container, modBus));
    }

    private static boolean forThisSide(Found found) {
        return found.dists().isEmpty() || found.dists().contains(DIST.name());
    }

    /** Reads the annotations of every class under grill24/ next to the metadata file, without loading a class. */
    private static List<Found> scan(URL metadata) {
        List<Found> found = new ArrayList<>();
        try {
            Path root = Path.of(metadata.toURI()).getParent().getParent();
            // Only class files under grill24/ are read, whereas FML scans every class in the mod
            // file for these annotations.
            try (Stream<Path> files = Files.walk(root.resolve("grill24"))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    new ClassReader(Files.readAllBytes(file)).accept(new Scanner(found),
                            ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot scan the mod's classes", e);
        }
        return found;
    }

    private static final class Scanner extends ClassVisitor {
        private final List<Found> found;
        private String className;

        Scanner(List<Found> found) {
            super(Opcodes.ASM9);
            this.found = found;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            className = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) {
                return null;
            }
            boolean isMod = descriptor.equals(MOD);
            List<String> dists = new ArrayList<>();
            String[] modId = {""};
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String name, Object value) {
                    if (name.equals(isMod ? "value" : "modid")) {
                        modId[0] = (String) value;
                    }
                }

                @Override
                public AnnotationVisitor visitArray(String name) {
                    return name.equals(isMod ? "dist" : "value") ? new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String unused, String descriptor, String value) {
                            dists.add(value);
                        }
                    } : null;
                }

                @Override
                public void visitEnd() {
                    found.add(new Found(className, isMod, modId[0], dists));
                }
            };
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("scanned class is missing: " + className, e);
        }
    }

    /** Its public constructor, with each argument chosen by its type. */
    private static void construct(String className, IEventBus modBus, ModContainer container) {
        Constructor<?> constructor = load(className).getConstructors()[0];
        List<Object> args = new ArrayList<>();
        for (Class<?> type : constructor.getParameterTypes()) {
            if (type == IEventBus.class) {
                args.add(modBus);
            } else if (type == ModContainer.class) {
                args.add(container);
            } else if (type == Dist.class) {
                args.add(DIST);
            } else {
                throw new IllegalStateException(className + ": no @Mod constructor argument of type " + type.getName());
            }
        }
        try {
            constructor.newInstance(args.toArray());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("constructing " + className + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + className, e);
        }
    }

    /** Static @SubscribeEvent methods: on the mod bus for mod-bus events, else on NeoForge.EVENT_BUS. */
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalStateException("@SubscribeEvent needs a static method with one event: " + method);
            }
            Class<? extends Event> event = method.getParameterTypes()[0].asSubclass(Event.class);
            boolean onModBus = IModBusEvent.class.isAssignableFrom(event);
            method.setAccessible(true);
            listen(onModBus ? modBus : NeoForge.EVENT_BUS, subscribe, event, e -> {
                try {
                    method.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause() instanceof RuntimeException r ? r : new IllegalStateException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            });
            Out.tag("neoforge", "subscriber " + type.getSimpleName() + "." + method.getName() + " on the "
                    + (onModBus ? "mod" : "game") + " bus");
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent subscribe, Class<T> event,
            Consumer<Event> listener) {
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), event, listener::accept);
    }
}
