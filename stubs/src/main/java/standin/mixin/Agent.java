// Stand-in glue: the Java agent that boots the real Mixin library and applies the mod's mixins as classes load.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * {@code -javaagent:magicmirrors-1.0-agent.jar=<loader>}. Mixin runs in its DEFAULT phase on the CLIENT side
 * (singleplayer: client and server in one JVM). Configs come later through {@link MixinSetup#addConfig}.
 */
public final class Agent {
    /** The agent argument: the loader this JVM runs (fabric, neoforge or forge). */
    public static String loader;
    /** Classes that went through the transformer, i.e. loaded: Mixin refuses configs that target one. */
    static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    static boolean started;

    private Agent() {
    }

    public static void premain(String args, Instrumentation inst) {
        loader = args;
        IMixinTransformer mixins = Service.boot();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                // Only our own build's classes (class directories); JDK, library jars and standin.* pass as they are.
                if (name == null || redefined != null || name.startsWith("standin/") || !fromDirectory(domain)) {
                    return null;
                }
                String className = name.replace('/', '.');
                try {
                    byte[] out = mixins.transformClassBytes(className, className, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable e) {
                    System.err.println("[mixin] FAILED on " + className + ": " + e);
                    e.printStackTrace();
                    return null;
                } finally {
                    LOADED.add(className);
                }
            }
        });
        started = true;
    }

    private static boolean fromDirectory(ProtectionDomain domain) {
        CodeSource source = domain == null ? null : domain.getCodeSource();
        return source != null && source.getLocation() != null && source.getLocation().getPath().endsWith("/");
    }
}
