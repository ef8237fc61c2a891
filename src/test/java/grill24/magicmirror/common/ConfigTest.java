/*
 * Checks that edited config values take effect by writing them into the loader's own config file,
 * reloading it, running a mirror scenario, and restoring the defaults in finally. configure(true)
 * applies three edits and configure(false) undoes them. On Fabric this means deleting and
 * optionally rewriting the JSON before load; elsewhere it means text replacement in the TOML
 * followed by config reload.
 */
package grill24.magicmirror.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;
import grill24.magicmirror.fabric.FabricConfig;
import standin.game.Game;

/** Values in the loader's config file apply: Fabric's JSON at load, NeoForge's / Forge's TOML on `config reload`. */
class ConfigTest extends GameTestBase {
    private static void configure(boolean edited) throws Exception {
        if (Game.loader.equals("fabric")) {
            Path file = Path.of("config", "magicmirrors.json");
            // With edited false the file is only deleted, so load runs with no JSON file present.
            Files.deleteIfExists(file);
            if (edited) {
                Files.writeString(file, "{\"blocksPerLevel\": 500, \"allowKeybindActivation\": false,"
                        + " \"roundTripMagicMirrorMaxDurability\": 2}");
            }
            FabricConfig.load();
        } else {
            Path file = Path.of("config", "magicmirrors-common.toml");
            String text = Files.readString(file);
            String[][] edits = {{"blocksPerLevel = 1000", "blocksPerLevel = 500"},
                    {"allowKeybindActivation = true", "allowKeybindActivation = false"}, {"maxDurability = 6", "maxDurability = 2"}};
            for (String[] edit : edits) {
                // Replacement runs in either direction, so restoring relies on the edited text
                // still being in the file.
                text = edited ? text.replace(edit[0], edit[1]) : text.replace(edit[1], edit[0]);
            }
            Files.writeString(file, text);
            run("config reload");
        }
    }

    @Test
    void editedValuesApply() throws Exception {
        configure(true);
        try {
            List<String> out = run("xp 5", "tp 1000.5 64 0.5", "give magicmirrors:round_trip_magic_mirror", "use", "tick 60",
                    "status");
            // 1000 blocks at 500 per level costs 2 levels, so xp 5 leaves 3; the trailing space
            // stops "xp 3" from matching a longer number.
            assertHas(out, "xp 3 ");
            assertHas(out, "damage 1 of 2");
            assertHas(run("use", "tick 40"), "[break] magicmirrors:round_trip_magic_mirror");
            // With key activation turned off, pressing the bound key never reaches the START
            // phase.
            assertLacks(run("give magicmirrors:magic_mirror", "key bind R", "key down", "tick 40"), "phase=START");
        } finally {
            configure(false);
        }
    }
}
