/*
 * Loads mod settings from a JSON file into the shared static fields of Config and repairs the file
 * as it goes. load starts from a full default object and swaps in the file's root object when that
 * parses, then reads each setting through readInteger or readBoolean. Those fall back to the
 * default, write it back into the same JsonObject and flag the change. Any flagged change, or a
 * missing, unreadable or malformed file, makes load write the object out once at the end. The
 * MIRRORS table drives both the default object and the per-mirror validation, so every mirror uses
 * the same three key suffixes.
 */
package grill24.magicmirror.fabric;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import grill24.magicmirror.Config;
import grill24.magicmirror.MagicMirror;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Fabric entrypoint-time configuration loading using the shared config keys.
 */
public class FabricConfig {
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final Path CONFIG_PATH = Path.of("config", "magicmirrors.json");
    private static final int DEFAULT_BLOCKS_PER_LEVEL = 1000;

    /**
     * Derives a mirror's three JSON keys from its prefix, e.g. "magicMirror" gives
     * "magicMirrorMaxDurability", "magicMirrorUseDurationTicks" and "magicMirrorCooldownTicks";
     * settings is the Config object the validated values are written into.
     */
    private record MirrorKeys(String prefix, Config.MirrorSettings settings) {
        String durabilityKey() { return prefix + "MaxDurability"; }
        String useKey() { return prefix + "UseDurationTicks"; }
        String cooldownKey() { return prefix + "CooldownTicks"; }
    }

    /**
     * Order here sets the key order in the default file and in the loaded-config log line; adding
     * an entry is enough for that mirror's keys to be defaulted, validated and saved.
     */
    private static final List<MirrorKeys> MIRRORS = List.of(
            new MirrorKeys("magicMirror", Config.MAGIC_MIRROR),
            new MirrorKeys("roundTripMagicMirror", Config.ROUND_TRIP_MAGIC_MIRROR),
            new MirrorKeys("deathRecallMirror", Config.DEATH_RECALL_MIRROR),
            new MirrorKeys("portalRecallMirror", Config.PORTAL_RECALL_MIRROR),
            new MirrorKeys("endRecallMirror", Config.END_RECALL_MIRROR)
    );

    public static void load() {
        load(CONFIG_PATH);
    }

    /**
     * Takes the path explicitly; the public overload passes CONFIG_PATH.
     */
    static void load(Path configPath) {
        // The default object survives only when the file is absent or rejected; a parsed file
        // replaces it wholesale, so keys missing from the file are filled in by readInteger and
        // readBoolean, not from here.
        JsonObject config = defaultConfig();
        boolean needsSave = !Files.exists(configPath);
        if (!needsSave) {
            try {
                JsonElement parsed = JsonParser.parseString(Files.readString(configPath));
                // A valid JSON root that is not an object, such as an array or a bare number, is
                // treated like a malformed file: defaults are used and the file is overwritten.
                if (parsed.isJsonObject()) {
                    config = parsed.getAsJsonObject();
                } else {
                    MagicMirror.LOGGER.warn("Config root must be a JSON object; restoring defaults");
                    needsSave = true;
                }
            } catch (JsonParseException e) {
                MagicMirror.LOGGER.warn("Malformed config JSON; restoring defaults", e);
                needsSave = true;
            } catch (IOException e) {
                MagicMirror.LOGGER.warn("Failed to read config, using defaults", e);
                needsSave = true;
            }
        }

        // Minimum 1, so zero or negative values fall back to 1000.
        ValidatedSetting blocksPerLevel = readInteger(config, "blocksPerLevel", DEFAULT_BLOCKS_PER_LEVEL, 1);
        Config.magicMirrorBlocksPerLevel = blocksPerLevel.value();
        needsSave |= blocksPerLevel.changed();

        ValidatedFlag allowKeybindActivation = readBoolean(config, "allowKeybindActivation", true);
        Config.allowKeybindActivation = allowKeybindActivation.value();
        needsSave |= allowKeybindActivation.changed();

        // Use duration must be at least 1 tick, while cooldown and durability may be 0; all three
        // are read before any is applied, so every bad key is logged and repaired in one pass.
        for (MirrorKeys mirror : MIRRORS) {
            ValidatedSetting use = readInteger(config, mirror.useKey(),
                    mirror.settings().defaultUseDurationTicks, 1);
            ValidatedSetting cooldown = readInteger(config, mirror.cooldownKey(),
                    mirror.settings().defaultCooldownTicks, 0);
            ValidatedSetting durability = readInteger(config, mirror.durabilityKey(),
                    mirror.settings().defaultMaxDurability, 0);

            mirror.settings().maxDurability = durability.value();
            mirror.settings().useDurationTicks = use.value();
            mirror.settings().cooldownTicks = cooldown.value();
            needsSave |= use.changed() || cooldown.changed() || durability.changed();
        }

        // A file that passed every check is not rewritten, so its formatting and any extra keys
        // stay as they are; a repaired file keeps extra keys too, because config is the parsed
        // object.
        if (needsSave) {
            save(config, configPath);
        }
        MagicMirror.LOGGER.info("Loaded config: blocksPerLevel={}, mirrors={}",
                Config.magicMirrorBlocksPerLevel,
                MIRRORS.stream().map(m -> m.prefix() + "(use=" + m.settings().useDurationTicks + ",cooldown=" + m.settings().cooldownTicks + ",durability=" + m.settings().maxDurability + ")").toList());
    }

    /**
     * Accepts only a JSON number that is whole and fits an int at or above min; intValueExact
     * throws for fractions or out-of-range values, so 2.5 or 3000000000 fall back, while 5.0
     * becomes 5. A quoted "5" fails the isNumber check. Every fallback writes the default into
     * config so the saved file holds a valid value.
     */
    private static ValidatedSetting readInteger(JsonObject config, String key, int defaultValue, int min) {
        // A key present with a JSON null value passes this check but is not a primitive, so it
        // reaches the final warning below.
        if (!config.has(key)) {
            MagicMirror.LOGGER.warn("Config value '{}' is missing; restoring default {}", key, defaultValue);
            config.addProperty(key, defaultValue);
            return new ValidatedSetting(defaultValue, true);
        }
        JsonElement element = config.get(key);
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            try {
                int value = new BigDecimal(primitive.getAsString()).intValueExact();
                if (value >= min) {
                    return new ValidatedSetting(value, false);
                }
                MagicMirror.LOGGER.warn(
                        "Invalid config value for '{}': expected an integer >= {} but found {}; using default {}",
                        key,
                        min,
                        value,
                        defaultValue
                );
            } catch (NumberFormatException | ArithmeticException e) {
                MagicMirror.LOGGER.warn(
                        "Invalid config value for '{}': expected a 32-bit integer >= {} but found {}; using default {}",
                        key,
                        min,
                        element,
                        defaultValue
                );
            }
            config.addProperty(key, defaultValue);
            return new ValidatedSetting(defaultValue, true);
        }
        MagicMirror.LOGGER.warn(
                "Invalid config value for '{}': expected an integer >= {} but found {}; using default {}",
                key,
                min,
                element,
                defaultValue
        );
        config.addProperty(key, defaultValue);
        return new ValidatedSetting(defaultValue, true);
    }

    /**
     * Unlike readInteger, missing and wrongly typed values share one path; only a JSON true or
     * false is kept, so the string "true" or the number 1 is replaced by the default.
     */
    private static ValidatedFlag readBoolean(JsonObject config, String key, boolean defaultValue) {
        JsonElement element = config.get(key);
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()) {
            return new ValidatedFlag(element.getAsBoolean(), false);
        }
        MagicMirror.LOGGER.warn("Config value '{}' is missing or not a boolean; using default {}", key, defaultValue);
        config.addProperty(key, defaultValue);
        return new ValidatedFlag(defaultValue, true);
    }

    /**
     * Holds exactly the keys load validates, so a fresh file passes every check on the next start.
     */
    private static JsonObject defaultConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("blocksPerLevel", DEFAULT_BLOCKS_PER_LEVEL);
        config.addProperty("allowKeybindActivation", true);
        for (MirrorKeys mirror : MIRRORS) {
            config.addProperty(mirror.useKey(), mirror.settings().defaultUseDurationTicks);
            config.addProperty(mirror.cooldownKey(), mirror.settings().defaultCooldownTicks);
            config.addProperty(mirror.durabilityKey(), mirror.settings().defaultMaxDurability);
        }
        return config;
    }

    /**
     * createDirectories is needed on first run when the config folder does not exist yet; a failed
     * write is only logged, and the values already applied to Config stay in effect.
     */
    private static void save(JsonObject config, Path configPath) {
        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, new GsonBuilder().setPrettyPrinting().create().toJson(config));
        } catch (IOException e) {
            MagicMirror.LOGGER.warn("Failed to save repaired config", e);
        }
    }

    /**
     * changed means the default was used and written into the JsonObject, which is what makes load
     * save the file.
     */
    private record ValidatedSetting(int value, boolean changed) {}
    private record ValidatedFlag(boolean value, boolean changed) {}
}
