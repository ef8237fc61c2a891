package grill24.magicmirror;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Launch;
import standin.game.Console;
import standin.game.Game;
import standin.game.Out;

/**
 * Boots this JVM's loader once (surefire passes -Dmagicmirrors.loader / .mods with the agent) and gives
 * each test a fresh world, driven through the ./run console.
 */
public abstract class GameTestBase {
    /** What the start printed: registrations and the loader's own lines. */
    protected static List<String> bootLines;

    @BeforeAll
    static void boot() {
        if (bootLines == null) {
            String mods = System.getProperty("magicmirrors.mods", "");
            Launch.boot(System.getProperty("magicmirrors.loader"), mods.isEmpty() ? new String[0] : mods.split(","));
            Game.start();
            bootLines = Out.lines();
        }
    }

    @BeforeEach
    void freshWorld() {
        // Keys stay pressed across worlds, as in the game: let go of them first.
        Console.exec("key up", "shift up", "tick");
        Game.restart();
        Out.clear();
    }

    /** Runs console lines and returns what they printed. */
    protected static List<String> run(String... commands) {
        Out.clear();
        Console.exec(commands);
        return Out.lines();
    }

    protected static void assertHas(List<String> out, String part) {
        assertTrue(out.stream().anyMatch(l -> l.contains(part)), () -> "no line with '" + part + "' in:\n" + String.join("\n", out));
    }

    protected static void assertLacks(List<String> out, String part) {
        assertTrue(out.stream().noneMatch(l -> l.contains(part)), () -> "unexpected '" + part + "' in:\n" + String.join("\n", out));
    }
}
