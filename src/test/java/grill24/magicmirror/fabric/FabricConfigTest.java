/*
 * Loads hand-written JSON through FabricConfig.load into temp files, then checks both the static
 * Config values it sets and the text it leaves in the file.
 */
package grill24.magicmirror.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import grill24.magicmirror.Config;

/** FabricConfig's file rules: defaults written, bad values repaired, a valid file kept as it is. */
class FabricConfigTest {
    @TempDir
    Path dir;

    /**
     * Config is static, so each test ends by loading a fresh defaults file, which keeps one test's
     * values out of the next.
     */
    @AfterEach
    void defaults() {
        FabricConfig.load(dir.resolve("defaults.json"));
    }

    /**
     * A null json leaves the file absent. The returned text is whatever FabricConfig left on disk
     * after loading.
     */
    private String load(String json) throws Exception {
        Path file = dir.resolve("magicmirrors.json");
        if (json != null) {
            Files.writeString(file, json);
        }
        FabricConfig.load(file);
        return Files.readString(file);
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        assertTrue(load(null).contains("\"roundTripMagicMirrorMaxDurability\": 6"));
        assertEquals(1000, Config.magicMirrorBlocksPerLevel);
    }

    @Test
    void badValuesAreRepairedAndTheFileRewritten() throws Exception {
        // Zero blocks per level, a fractional tick count and a string in place of a boolean each
        // fall back to their defaults, while the valid 3 is kept and absent keys are written in.
        String written = load("{\"blocksPerLevel\": 0, \"magicMirrorCooldownTicks\": 5.5, \"allowKeybindActivation\": \"no\","
                + " \"endRecallMirrorMaxDurability\": 3}");
        assertEquals(1000, Config.magicMirrorBlocksPerLevel);
        assertEquals(20, Config.MAGIC_MIRROR.cooldownTicks);
        assertEquals(3, Config.END_RECALL_MIRROR.maxDurability);
        assertTrue(written.contains("\"blocksPerLevel\": 1000") && written.contains("\"endRecallMirrorMaxDurability\": 3")
                && written.contains("\"deathRecallMirrorUseDurationTicks\": 40") && written.contains("\"allowKeybindActivation\": true"));
        assertTrue(load("{ not json").contains("\"blocksPerLevel\": 1000"));
        assertTrue(load("[1, 2]").contains("\"blocksPerLevel\": 1000"));
    }

    @Test
    void aValidFileIsLeftAsItWas() throws Exception {
        // The default file with one value changed must come back byte for byte unchanged, and the
        // changed value must still take effect.
        String valid = load(null).replace("\"blocksPerLevel\": 1000", "\"blocksPerLevel\": 250");
        assertEquals(valid, load(valid));
        assertEquals(250, Config.magicMirrorBlocksPerLevel);
    }
}
