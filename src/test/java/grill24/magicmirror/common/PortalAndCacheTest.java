/*
 * Checks that a nether-portal arrival recorded for the player outlasts a relog and a death, that
 * only a portal trip records one, and that held mirrors receive a cached destination.
 */
package grill24.magicmirror.common;

import java.util.List;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;

/** Portal-arrival tracking and the destination cache, as each loader wires them. */
class PortalAndCacheTest extends GameTestBase {
    @Test
    void portalArrivalSurvivesARelog() {
        List<String> out = run("tp 80 64 16", "portal", "relog", "tp 50 64 50", "give magicmirrors:portal_recall_mirror",
                "use", "tick 40");
        assertHas(out, "[teleport] 10.5 64 2.5 minecraft:the_nether");
    }

    @Test
    void portalArrivalSurvivesADeathRespawnAndARelog() {
        assertHas(run("tp 80 64 16", "portal", "kill", "respawn", "relog", "give magicmirrors:portal_recall_mirror", "use", "tick 40"),
                "[teleport] 10.5 64 2.5 minecraft:the_nether");
    }

    @Test
    void aPlainTeleportAcrossDimensionsRecordsNothing() {
        // The two tp commands cross into the nether and back without a portal, so the mirror still
        // finds no arrival.
        List<String> out = run("tp 10 64 2 minecraft:the_nether", "tp 0 64 0 minecraft:overworld",
                "give magicmirrors:portal_recall_mirror", "use", "tick 40");
        assertHas(out, "[chat] You have not arrived through a nether portal yet.");
    }

    @Test
    void heldMirrorsCacheTheirDestinationEveryTwentyTicks() {
        run("spawnpoint 30 64 40", "give magicmirrors:round_trip_magic_mirror", "offhand magicmirrors:magic_mirror");
        // Straight after setup nothing is cached. After 20 ticks, the main-hand and off-hand
        // mirrors both carry the spawn point 30 64 40 as the block centre 30.5 64.0 40.5.
        assertLacks(run("status"), "magic_mirror_destination");
        List<String> out = run("tick 20", "status");
        assertHas(out, "main hand (slot 0): magicmirrors:round_trip_magic_mirror x1, damage 0 of 6, components {\"magicmirrors:magic_mirror_destination\":[30.5d, 64.0d, 40.5d]}");
        assertHas(out, "off hand: magicmirrors:magic_mirror x1, components {\"magicmirrors:magic_mirror_destination\":[30.5d, 64.0d, 40.5d]}");
    }
}
