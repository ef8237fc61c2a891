// Stand-in for Forge's ModLoadingContext: the mod being loaded, and the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** Stand-in glue: set by standin.forge.ForgeLauncher before it constructs the mod; the configs it registered. */
    public String modId;
    public final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
