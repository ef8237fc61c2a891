/*
 * Runs each mirror through use and forty ticks of charging, checking the teleport target, the
 * experience paid, the shared cooldown and whether the mirror breaks. Registration is checked
 * against bootLines, the log captured when the loader started.
 */
package grill24.magicmirror.common;

import java.util.List;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;

/** The mirrors' own jobs, through this JVM's loader start. */
class MirrorsTest extends GameTestBase {
    @Test
    void startRegistersMirrorsComponentsAndTab() {
        for (String id : List.of("item magicmirrors:magic_mirror", "item magicmirrors:end_recall_mirror",
                "data_component_type magicmirrors:magic_mirror_destination",
                "data_component_type magicmirrors:death_recall_location_dimension",
                "creative_mode_tab magicmirrors:mirror_tab")) {
            assertHas(bootLines, "[register] " + id);
        }
    }

    @Test
    void magicMirrorTeleportsHomeForXpAndCoolsDownAllMirrors() {
        // A 1000-block trip costs one level, so 3.5 becomes 2.5. The 19 beside the End Recall
        // mirror is the cooldown this use put on another mirror type.
        List<String> out = run("xp 3.5", "tp 1000.5 64 0.5", "give magicmirrors:magic_mirror", "use", "tick 40", "status");
        assertHas(out, "[teleport] 0.5 64 0.5 minecraft:overworld");
        assertHas(out, "xp 2.5");
        assertHas(out, "magicmirrors:end_recall_mirror 19");
        assertLacks(run("use", "tick 40"), "[teleport]");
        // tick 20 waits out the cooldown. The second trip then works, and the Magic Mirror, unlike
        // the one-use mirrors, does not break.
        out = run("tick 20", "tp 1000.5 64 0.5", "xp 3", "use", "tick 40", "status");
        assertHas(out, "[teleport] 0.5 64 0.5");
        assertLacks(out, "[break]");
    }

    @Test
    void magicMirrorNeedsXpUnlessCreative() {
        List<String> out = run("xp 0.5", "tp 1000.5 64 0.5", "give magicmirrors:magic_mirror", "use", "tick 40", "status");
        assertHas(out, "[actionbar] Not enough experience: this trip costs 1 levels.");
        assertLacks(out, "[teleport] 0.5");
        assertHas(out, "xp 0.5");
        // release first ends the failed use. In creative the trip is free, so xp stays at 0.5.
        out = run("release", "gamemode creative", "use", "tick 40", "status");
        assertHas(out, "[teleport] 0.5 64 0.5");
        assertHas(out, "xp 0.5");
    }

    @Test
    void portalRecallNeedsAnArrivalThenReturnsThereAndShatters() {
        assertHas(run("give magicmirrors:portal_recall_mirror", "use", "tick 40"),
                "[chat] You have not arrived through a nether portal yet.");
        // Overworld 80, 16 entered through a portal maps to nether 10, 2 (coordinates divided by
        // eight). Its block centre, 10.5 64 2.5, is the recorded arrival.
        List<String> out = run("release", "tp 80 64 16", "portal", "tp 50 64 50", "use", "tick 40");
        assertHas(out, "[teleport] 10.5 64 2.5 minecraft:the_nether");
        assertHas(out, "[break] magicmirrors:portal_recall_mirror");
    }

    @Test
    void endRecallGoesToTheEndSpawnAndShatters() {
        List<String> out = run("give magicmirrors:end_recall_mirror", "use", "tick 40");
        assertHas(out, "[teleport] 100.5 50 0.5 minecraft:the_end");
        assertHas(out, "[break] magicmirrors:end_recall_mirror");
    }
}
