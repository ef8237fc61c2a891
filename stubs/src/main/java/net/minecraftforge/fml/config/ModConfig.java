// Stand-in for Forge's ModConfig: a registered config spec and its file, config/<modid>-<type>.toml.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import standin.config.TomlConfig;

public class ModConfig {
    public enum Type {
        COMMON
    }

    public final ForgeConfigSpec spec;
    public final Path file;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.file = TomlConfig.path(modId, type.name().toLowerCase(Locale.ROOT));
    }
}
