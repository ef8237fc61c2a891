// Stand-in glue: the small Mixin service: classes and bytecode from the system class loader.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation") // IConsumer: the phase hook's type in this Mixin version
public final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    /** -Dstandin.mixin.verbose=true prints Mixin's info and debug lines too. */
    private static final boolean VERBOSE = Boolean.getBoolean("standin.mixin.verbose");

    private IConsumer<Phase> phases;

    /**
     * Boots Mixin, moves it on to its DEFAULT phase (configs added from then on belong to it) on the CLIENT side,
     * and makes the transformer from the factory that MixinBootstrap offered to the service.
     */
    static IMixinTransformer boot() {
        MixinBootstrap.init();
        Service service = (Service) MixinService.getService();
        service.phases.accept(Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        return service.getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    @Override public String getName() { return "standin"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterAbstract(name) {
            @Override public String getType() { return "stderr"; }
            @Override public void catching(Level level, Throwable t) { log(level, "catching", t); }
            @Override public <T extends Throwable> T throwing(T t) { return t; }

            @Override
            public void log(Level level, String message, Object... params) {
                FormattedMessage formatted = new FormattedMessage(message, params);
                log(level, formatted.getMessage(), formatted.getThrowable());
            }

            @Override
            public void log(Level level, String message, Throwable t) {
                if (VERBOSE || level.compareTo(Level.WARN) <= 0) {
                    System.err.println("[mixin/" + level + "] " + message);
                    if (t != null) {
                        t.printStackTrace();
                    }
                }
            }
        };
    }

    // IClassProvider
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }

    // IClassBytecodeProvider: the class file as it is on the class path
    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // The node always comes from the untransformed class file on the class path, whatever
        // runTransformers says, whereas Mixin's LaunchWrapper service runs the other transformers
        // first when it is true.
        try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    // IClassTracker
    @Override public void registerInvalidClass(String name) { }
    /**
     * Only classes that went through the agent's transformer count as loaded, so JDK, library-jar
     * and standin classes report false even after they have loaded.
     */
    @Override public boolean isClassLoaded(String name) { return Agent.LOADED.contains(name); }
    @Override public String getClassRestrictions(String name) { return ""; }
}
