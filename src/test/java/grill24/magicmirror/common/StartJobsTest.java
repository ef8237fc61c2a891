/*
 * Covers the Round-Trip mirror's out-and-back trips, cost and wear, and the Death Recall mirror's
 * link to the death spot, its safe-landing search and how it survives death, all through scripted
 * commands matched against their output.
 */
package grill24.magicmirror.common;

import java.util.List;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;
import standin.game.Game;

/** The Round-Trip and Death Recall jobs of the start, through this JVM's loader start. */
class StartJobsTest extends GameTestBase {
    @Test
    void roundTripGoesOutAndBackAndShattersOnItsSixthUse() {
        // Going out costs one level for 1000 blocks, taking 5 to 4, and stores the start point as
        // round_trip_origin.
        List<String> out = run("xp 5", "tp 1000.5 64 0.5", "give magicmirrors:round_trip_magic_mirror", "use", "tick 40", "status");
        assertHas(out, "[teleport] 0.5 64 0.5 minecraft:overworld");
        assertHas(out, "xp 4");
        assertHas(out, "magicmirrors:round_trip_origin");
        // tick 20 waits out the cooldown. The way back costs another level, clears the origin and
        // shows damage 2 after two uses.
        out = run("tick 20", "use", "tick 40", "status");
        assertHas(out, "[teleport] 1000.5 64 0.5 minecraft:overworld");
        assertHas(out, "xp 3");
        assertHas(out, "damage 2 of 6");
        assertLacks(out, "magicmirrors:round_trip_origin");
        // Each tick 60 covers a 40-tick charge plus the 20-tick cooldown. Three more uses reach
        // damage 5 of 6 without breaking, and the sixth use breaks the mirror.
        out = run("tick 20", "xp 10", "use", "tick 60", "use", "tick 60", "use", "tick 60");
        assertLacks(out, "[break]");
        assertHas(run("use", "tick 60"), "[break] magicmirrors:round_trip_magic_mirror");
    }

    @Test
    void roundTripReturnWithoutXpKeepsTheOrigin() {
        run("xp 1", "tp 1000.5 64 0.5", "give magicmirrors:round_trip_magic_mirror", "use", "tick 60");
        // The outbound trip spent the only level, so the return fails and the origin stays stored
        // for a later try.
        List<String> out = run("use", "tick 40", "status");
        assertHas(out, "[actionbar] Not enough experience");
        assertHas(out, "magicmirrors:round_trip_origin");
    }

    @Test
    void deathRecallReturnsToTheDeathSpotAndShatters() {
        List<String> out = run("gamerule keepInventory true", "give magicmirrors:death_recall_mirror", "tp 10.3 64 -2.7",
                "kill", "respawn", "use", "tick 40");
        // The death at 10.3, -2.7 lies in block 10, -3, whose centre is 10.5, -2.5.
        assertHas(out, "[teleport] 10.5 64 -2.5 minecraft:overworld");
        assertHas(out, "[break] magicmirrors:death_recall_mirror");
    }

    @Test
    void deathRecallAvoidsHazardsAndNeedsASafeLanding() {
        List<String> out = run("gamerule keepInventory true", "give magicmirrors:death_recall_mirror", "tp 10.3 64 -2.7",
                "kill", "respawn", "setblock 10 64 -3 minecraft:lava", "use", "tick 40");
        assertHas(out, "[teleport] 10.5 64 -3.5 minecraft:overworld");
        out = run("give magicmirrors:death_recall_mirror", "tp 10 200 10", "kill", "respawn", "use", "tick 40", "status");
        assertHas(out, "[chat] There is no safe place to land near your death point.");
        assertHas(out, "magicmirrors:death_recall_mirror");
    }

    @Test
    void unlinkedDeathRecallSaysSo() {
        assertHas(run("give magicmirrors:death_recall_mirror", "use"), "[chat] This mirror is not linked to a death point yet.");
    }

    @Test
    void deathWithoutKeepInventoryHoldsDeathRecallMirrorsExceptOnFabric() {
        List<String> out = run("give magicmirrors:death_recall_mirror", "give magicmirrors:magic_mirror", "tp 20.5 64 20.5",
                "kill", "respawn", "status");
        assertHas(out, "[drop] magicmirrors:magic_mirror");
        if (Game.loader.equals("fabric")) {
            // Fabric's mod code has no drop handler: without keepInventory the mirror drops like any item.
            assertHas(out, "[drop] magicmirrors:death_recall_mirror");
            return;
        }
        assertLacks(out, "[drop] magicmirrors:death_recall_mirror");
        assertHas(out, "\"magicmirrors:death_recall_location\":[20.5d, 64.5d, 20.5d]");
        assertHas(run("use", "tick 40"), "[teleport] 20.5 64 20.5 minecraft:overworld");
    }
}
