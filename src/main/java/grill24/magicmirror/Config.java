package grill24.magicmirror;

/**
 * Runtime-tunable gameplay values. A mirror's <em>use duration</em> is the hold time; its
 * <em>cooldown</em> is the recovery after a completed use. Durations are stored as ticks.
 *
 * <p>{@code magicMirrorBlocksPerLevel} is the blocks-per-Experience-level scaling of the magic
 * mirror's teleport cost.
 */
public class Config {
    /** Blocks travelled per Experience level spent by the magic mirror. */
    public static int magicMirrorBlocksPerLevel = 1000;

    /** Global gate for keybind activation (server-authoritative). */
    public static volatile boolean allowKeybindActivation = true;

    // Mirror gameplay settings, shared between the server and the client tooltip. volatile for the
    // server-tick writer vs off-thread tooltip reader.
    public static final MirrorSettings MAGIC_MIRROR = new MirrorSettings(40, 20, 0);
    /**
     * Arguments are use duration and cooldown in ticks, then max durability: 40 ticks of hold, 20
     * ticks of recovery. The round-trip mirror's budget is 6 uses and each recall mirror's is 1.
     * The plain mirror passes 0, which Util's durability lines treat as nothing to show.
     */
    public static final MirrorSettings ROUND_TRIP_MAGIC_MIRROR = new MirrorSettings(40, 20, 6);
    public static final MirrorSettings DEATH_RECALL_MIRROR = new MirrorSettings(40, 20, 1);
    public static final MirrorSettings PORTAL_RECALL_MIRROR = new MirrorSettings(40, 20, 1);
    public static final MirrorSettings END_RECALL_MIRROR = new MirrorSettings(40, 20, 1);

    /** Per-mirror settings: a useDuration→cooldown lifecycle plus a durability budget. */
    public static final class MirrorSettings {
        public final int defaultUseDurationTicks;
        public final int defaultCooldownTicks;
        public final int defaultMaxDurability;
        /**
         * Live values start equal to the defaults. The default* fields stay fixed while these may
         * be rewritten at runtime.
         */
        public volatile int useDurationTicks;
        public volatile int cooldownTicks;
        public volatile int maxDurability;

        /**
         * Package-private, so only this package can create settings instances.
         */
        MirrorSettings(int defaultUseDurationTicks, int defaultCooldownTicks, int defaultMaxDurability) {
            this.defaultUseDurationTicks = defaultUseDurationTicks;
            this.defaultCooldownTicks = defaultCooldownTicks;
            this.useDurationTicks = defaultUseDurationTicks;
            this.cooldownTicks = defaultCooldownTicks;
            this.defaultMaxDurability = defaultMaxDurability;
            this.maxDurability = defaultMaxDurability;
        }
    }
}
