/*
 * Builds a COMMON Forge config spec with one keybind section and one section per mirror type, then
 * copies the loaded values into the static fields of Config. The static block defines every value
 * on one shared builder before building SPEC, so SPEC exists as soon as the class initializes.
 * Forge later fires Loading and Reloading events, and both handlers run the same sync, which reads
 * each spec value and writes it into Config and its per-mirror settings.
 */
package grill24.magicmirror.forge;

import grill24.magicmirror.Config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** COMMON config spec whose values are applied to {@link Config}. */
public final class ForgeConfig {

	/**
	 * Shared by the static block and defineMirror; every define has to happen before build() at
	 * the end of the static block.
	 */
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	private static final ForgeConfigSpec.BooleanValue ALLOW_KEYBIND_ACTIVATION;
	private static final ForgeConfigSpec.IntValue MAGIC_MIRROR_BLOCKS_PER_LEVEL;
	private static final MirrorValues MAGIC_MIRROR;
	private static final MirrorValues ROUND_TRIP;
	private static final MirrorValues DEATH_RECALL;
	private static final MirrorValues PORTAL_RECALL;
	private static final MirrorValues END_RECALL;
	public static final ForgeConfigSpec SPEC;

	static {
		// Each push opens a named section and its pop closes it; the mirror sections reuse the
		// same three key names, so these pairs keep those keys apart.
		BUILDER.push("keybind");
		ALLOW_KEYBIND_ACTIVATION = BUILDER.comment(
				"Whether the Use Magic Mirror key works. When false the server ignores the key silently;",
				"right-click use is unaffected.")
			.define("allowKeybindActivation", true);
		BUILDER.pop();

		BUILDER.push("magicMirror");
		// The lower bound of 1 keeps this value from ever being zero or negative.
		MAGIC_MIRROR_BLOCKS_PER_LEVEL = BUILDER.comment(
				"How many blocks of travel cost 1 XP level when using the Magic Mirror.",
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

		SPEC = BUILDER.build();
	}

	/**
	 * Defines the three per-mirror values inside whatever section is currently pushed, taking
	 * defaults from the target's default fields. Use duration must be at least 1 tick, while
	 * cooldown and durability may be 0. The returned record keeps the target so sync can write the
	 * values back into it.
	 */
	private static MirrorValues defineMirror(Config.MirrorSettings target, String name) {
		ForgeConfigSpec.IntValue use = BUILDER.comment("Ticks the player must hold right-click to charge the " + name + " (20 ticks = 1 second).")
			.defineInRange("useDurationTicks", target.defaultUseDurationTicks, 1, Integer.MAX_VALUE);
		ForgeConfigSpec.IntValue cooldown = BUILDER.comment(
				"Cooldown in ticks applied to all mirrors after the " + name + " is used,",
				"like an ender pearl's cooldown (20 ticks = 1 second). 0 disables the cooldown.")
			.defineInRange("cooldownTicks", target.defaultCooldownTicks, 0, Integer.MAX_VALUE);
		ForgeConfigSpec.IntValue durability = BUILDER.comment(
				"Number of uses before the " + name + " shatters; each successful use costs 1 durability.",
				"1 makes it single-use. 0 makes it unbreakable. Applies live; mirrors keep accumulated damage.")
			.defineInRange("maxDurability", target.defaultMaxDurability, 0, Integer.MAX_VALUE);
		return new MirrorValues(target, use, cooldown, durability);
	}

	private ForgeConfig() {
	}

	public static void onLoad(ModConfigEvent.Loading event) {
		sync();
	}

	public static void onReload(ModConfigEvent.Reloading event) {
		sync();
	}

	/**
	 * Each line writes a separate field, and values are read from the spec at call time.
	 */
	private static void sync() {
		Config.magicMirrorBlocksPerLevel = MAGIC_MIRROR_BLOCKS_PER_LEVEL.get();
		Config.allowKeybindActivation = ALLOW_KEYBIND_ACTIVATION.get();
		MAGIC_MIRROR.apply();
		ROUND_TRIP.apply();
		DEATH_RECALL.apply();
		PORTAL_RECALL.apply();
		END_RECALL.apply();
	}

	private record MirrorValues(Config.MirrorSettings target,
			ForgeConfigSpec.IntValue useDurationTicks,
			ForgeConfigSpec.IntValue cooldownTicks,
			ForgeConfigSpec.IntValue maxDurability) {
		/**
		 * Overwrites the target's live settings with the current spec values; its default fields
		 * are left as they are.
		 */
		void apply() {
			target.useDurationTicks = useDurationTicks.get();
			target.cooldownTicks = cooldownTicks.get();
			target.maxDurability = maxDurability.get();
		}
	}
}
