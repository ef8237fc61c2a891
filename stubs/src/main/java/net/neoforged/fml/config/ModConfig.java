// Stand-in for FML's ModConfig: a registered config spec and its file, config/<modid>-<type>.toml.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;
import standin.config.TomlConfig;

public class ModConfig {
    public enum Type {
        COMMON
    }

    public final ModConfigSpec spec;
    public final Path file;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.spec = spec;
        this.file = TomlConfig.path(modId, type.name().toLowerCase(Locale.ROOT));
    }
}
