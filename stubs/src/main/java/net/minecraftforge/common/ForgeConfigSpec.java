// Stand-in for Forge's ForgeConfigSpec: a face over the shared TOML config engine (standin.config.TomlConfig).
package net.minecraftforge.common;

import java.util.List;

import standin.config.TomlConfig;

/**
 * The Builder offers only boolean and int-range values; Forge's Builder also has comment, push and
 * pop, and list and enum values.
 */
public class ForgeConfigSpec extends TomlConfig {
    private ForgeConfigSpec(List<Value<?>> values) {
        super(values);
    }

    public static class BooleanValue extends Value<Boolean> {
    }

    public static class IntValue extends Value<Integer> {
    }

    public static class Builder extends TomlConfig.Builder<Builder> {
        public BooleanValue define(String name, boolean def) {
            return define(new BooleanValue(), name, def, null, null);
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return define(new IntValue(), name, def, min, max);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values());
        }
    }
}
