/*
 * Drives the key path end to end as scripted commands and reads action-bar text, packets in both
 * directions and teleports from the output, checking when the teleport fires and what cancels it.
 */
package grill24.magicmirror.common;

import java.util.List;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;

/** The use-mirror key, through the loader's key registration, client tick, payloads and server tick. */
class KeyChargeTest extends GameTestBase {
    /**
     * Sets up a bound R key, 5 levels, a spot 1000 blocks from home at 0.5 64 0.5 and a mirror,
     * with hotbar slot 4 selected. Only the output of more is returned, so setup lines never
     * satisfy an assertion.
     */
    private static List<String> charge(String... more) {
        run("key bind R", "xp 5", "tp 1000.5 64 0.5", "give magicmirrors:magic_mirror", "select 4");
        return run(more);
    }

    @Test
    void keyChargesAHotbarMirrorAndTeleportsOnTheFortiethTick() {
        List<String> out = charge("key down", "tick 39");
        assertHas(out, "[actionbar] Charging the mirror... (1 levels)");
        assertHas(out, "[packet] to server: UseMirrorKeyPayload[down=true]");
        assertHas(out, "[packet] to client: MirrorChargePayload[phase=START");
        assertLacks(out, "[teleport]");
        // The fortieth tick of holding is the one that teleports; the first 39 showed none.
        out = run("tick");
        assertHas(out, "[teleport] 0.5 64 0.5 minecraft:overworld");
        assertHas(out, "phase=COMPLETE");
    }

    @Test
    void releasingTheKeyEarlyCancels() {
        List<String> out = charge("key down", "tick 10", "key up", "tick 40");
        assertHas(out, "phase=CANCEL");
        assertLacks(out, "[teleport]");
    }

    @Test
    void dyingOrChangingDimensionCancels() {
        assertHas(charge("key down", "tick 5", "kill"), "phase=CANCEL");
        run("respawn", "key up", "tick");
        List<String> out = run("give magicmirrors:magic_mirror", "key down", "tick 5", "portal", "tick 40");
        assertHas(out, "phase=CANCEL");
        assertLacks(out, "phase=COMPLETE");
    }

    @Test
    void offHandGoesFirstAndAFailureShowsOnlyWhenNothingStarts() {
        List<String> out = charge("offhand magicmirrors:death_recall_mirror", "key down", "tick");
        assertLacks(out, "not linked");
        assertHas(out, "stack=1 magicmirrors:magic_mirror");
        // With no experience, neither mirror can start, so the off hand's failure is the one
        // shown, not the Magic Mirror's.
        out = run("key up", "tick", "xp 0", "key down", "tick");
        assertHas(out, "[chat] This mirror is not linked to a death point yet.");
        assertLacks(out, "Not enough experience");
    }
}
