/*
 * Defines the NeoForge common config schema and copies its values into the shared Config fields.
 * The static block builds sections in order: a keybind section, then one section per mirror type.
 * defineMirror fills each mirror section with the same three keys, and the Magic Mirror section
 * also gets blocksPerLevel. SPEC is built last and handed to the mod container. onLoad and
 * onReload both call apply, which reads every spec value and writes it into Config and each
 * mirror's MirrorSettings.
 */
package grill24.magicmirror.neoforge;

import grill24.magicmirror.Config;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class NeoForgeConfig {
    /**
     * The one builder is shared by the static block and defineMirror. Keys land in whichever
     * section was pushed most recently, so every push needs its matching pop.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue ALLOW_KEYBIND_ACTIVATION;
    private static final ModConfigSpec.IntValue MAGIC_MIRROR_BLOCKS_PER_LEVEL;

    private static final MirrorValues MAGIC_MIRROR;
    private static final MirrorValues ROUND_TRIP;
    private static final MirrorValues DEATH_RECALL;
    private static final MirrorValues PORTAL_RECALL;
    private static final MirrorValues END_RECALL;

    public static final ModConfigSpec SPEC;

    static {
        BUILDER.push("keybind");
        ALLOW_KEYBIND_ACTIVATION = BUILDER
                .comment("Whether the Use Magic Mirror key works. When false the server ignores the key silently;",
                        "right-click use is unaffected.")
                .define("allowKeybindActivation", true);
        BUILDER.pop();

        BUILDER.push("magicMirror");
        // Minimum 1, so the number of blocks per level can never be zero.
        MAGIC_MIRROR_BLOCKS_PER_LEVEL = BUILDER
                .comment("How many blocks of travel cost 1 XP level when using the Magic Mirror.",
                        "Example: 1000 means a 1000-block teleport costs 1 level, 2000 blocks costs 2 levels, etc.",
                        "Cost is always rounded up, and is free when distance is effectively zero.")
                .defineInRange("blocksPerLevel", 1000, 1, Integer.MAX_VALUE);
        MAGIC_MIRROR = defineMirror(Config.MAGIC_MIRROR, "Magic Mirror");
        BUILDER.pop();

        BUILDER.push("roundTripMagicMirror");
        ROUND_TRIP = defineMirror(Config.ROUND_TRIP_MAGIC_MIRROR, "Round-Trip Magic Mirror");
        BUILDER.pop();

        BUILDER.push("deathRecallMirror");
        DEATH_RECALL = defineMirror(Config.DEATH_RECALL_MIRROR, "Death Recall Mirror");
        BUILDER.pop();

        BUILDER.push("portalRecallMirror");
        PORTAL_RECALL = defineMirror(Config.PORTAL_RECALL_MIRROR, "Portal Recall Mirror");
        BUILDER.pop();

        BUILDER.push("endRecallMirror");
        END_RECALL = defineMirror(Config.END_RECALL_MIRROR, "End Recall Mirror");
        BUILDER.pop();

        // Built only after every section has been pushed and popped, since the spec captures the
        // builder's state at this point.
        SPEC = BUILDER.build();
    }

    /**
     * Pairs one shared MirrorSettings object with its three spec entries. apply overwrites that
     * object's live fields from the spec.
     */
    private record MirrorValues(Config.MirrorSettings target, ModConfigSpec.IntValue useDurationTicks,
                                ModConfigSpec.IntValue cooldownTicks, ModConfigSpec.IntValue maxDurability) {
        void apply() {
            target.useDurationTicks = useDurationTicks.get();
            target.cooldownTicks = cooldownTicks.get();
            target.maxDurability = maxDurability.get();
        }
    }

    /**
     * Defines the three keys under whatever section the caller has pushed, using the settings'
     * default fields as defaults. Use duration has a minimum of 1. Cooldown and durability accept
     * 0, which the key comments describe as no cooldown and unbreakable.
     */
    private static MirrorValues defineMirror(Config.MirrorSettings target, String name) {
        ModConfigSpec.IntValue use = BUILDER.comment(
                        "Ticks the player must hold right-click to charge the " + name + " (20 ticks = 1 second).")
                .defineInRange("useDurationTicks", target.defaultUseDurationTicks, 1, Integer.MAX_VALUE);
        ModConfigSpec.IntValue cooldown = BUILDER.comment("Cooldown in ticks applied to all mirrors after the " + name + " is used,",
                        "like an ender pearl's cooldown (20 ticks = 1 second). 0 disables the cooldown.")
                .defineInRange("cooldownTicks", target.defaultCooldownTicks, 0, Integer.MAX_VALUE);
        ModConfigSpec.IntValue durability = BUILDER.comment("Number of uses before the " + name + " shatters; each successful use costs 1 durability.",
                        "1 makes it single-use. 0 makes it unbreakable. Applies live; mirrors keep accumulated damage.")
                .defineInRange("maxDurability", target.defaultMaxDurability, 0, Integer.MAX_VALUE);
        return new MirrorValues(target, use, cooldown, durability);
    }

    /**
     * Load and reload run the same full copy, so an edited file updates Config without a restart.
     */
    public static void onLoad(ModConfigEvent.Loading event) {
        apply();
    }

    public static void onReload(ModConfigEvent.Reloading event) {
        apply();
    }

    /**
     * Rewrites every shared field on each call, including unchanged ones, so Config always matches
     * the spec as a whole.
     */
    private static void apply() {
        Config.magicMirrorBlocksPerLevel = MAGIC_MIRROR_BLOCKS_PER_LEVEL.get();
        Config.allowKeybindActivation = ALLOW_KEYBIND_ACTIVATION.get();
        MAGIC_MIRROR.apply();
        ROUND_TRIP.apply();
        DEATH_RECALL.apply();
        PORTAL_RECALL.apply();
        END_RECALL.apply();
    }
}
