// Stand-in glue: starts a stand-in loader with the mod, a singleplayer world and the console.
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import standin.curios.CuriosMod;
import standin.forge.ForgeLauncher;
import standin.fabric.FabricLauncher;
import standin.game.Console;
import standin.game.Game;
import standin.neoforge.NeoForgeLauncher;
import standin.trinkets.TrinketsMod;

/** {@code standin.Launch <fabric|neoforge|forge> [trinkets] [curios]}; run with the agent (see ./run). */
public final class Launch {
    private static final List<String> LOADERS = List.of("fabric", "neoforge", "forge");
    private static final List<String> ACCESSORY_MODS = List.of("trinkets", "curios");
    private static boolean booted;

    private Launch() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: standin.Launch <fabric|neoforge|forge> [trinkets] [curios]");
            System.exit(2);
        }
        boot(args[0], Arrays.copyOfRange(args, 1, args.length));
        Game.start();
        Console.run(System.in);
    }

    /**
     * Starts the loader with the mod and the named accessory mods; once per JVM (a second call does nothing).
     * The loader adds its mixin configs, so no Minecraft class may load before it runs.
     */
    public static synchronized void boot(String loader, String... mods) {
        if (booted) {
            return;
        }
        if (!LOADERS.contains(loader)) {
            throw new IllegalArgumentException("unknown loader: " + loader + " (fabric, neoforge or forge)");
        }
        for (String mod : mods) {
            if (!ACCESSORY_MODS.contains(mod)) {
                throw new IllegalArgumentException("unknown mod: " + mod + " (trinkets or curios)");
            }
        }
        booted = true;
        Game.loader = loader;
        Game.MODS.addAll(List.of(mods));
        if (Game.MODS.contains("trinkets")) {
            TrinketsMod.load();
        }
        if (Game.MODS.contains("curios")) {
            CuriosMod.load();
        }
        switch (loader) {
            case "fabric" -> FabricLauncher.boot();
            case "neoforge" -> NeoForgeLauncher.boot();
            default -> ForgeLauncher.boot();
        }
    }
}
