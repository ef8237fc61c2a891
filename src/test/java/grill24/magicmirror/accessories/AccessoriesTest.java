/*
 * Checks mirrors worn in accessory slots by feeding console commands to the shared game and
 * matching the lines it prints. mod() picks the mod whose slot lines to expect. Each test covers
 * one behaviour: charging and destination caching for a worn mirror ahead of the hotbar, wear and
 * breaking inside the slot, death handling with and without keepInventory, torso rendering of only
 * the first worn mirror, and the key-hint wording.
 */
package grill24.magicmirror.accessories;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;
import standin.game.Game;

/** Mirrors worn in accessory slots: Trinkets on Fabric, Trinkets and Curios on NeoForge, Curios on Forge. */
class AccessoriesTest extends GameTestBase {
    /** The mod whose belt `wear` fills first: Trinkets wherever it is loaded. */
    private static String mod() {
        return Game.MODS.contains("trinkets") ? "trinkets" : "curios";
    }

    @Test
    void aWornMirrorIsChargedAndCachedBeforeTheHotbar() {
        // The selected hotbar slot 4 holds a plain magic mirror, so a START naming the round trip
        // mirror shows the worn one won. The 20 ticks come before status, which must by then show
        // the spawn destination 0.5, 64, 0.5 as a component.
        run("wear belt magicmirrors:round_trip_magic_mirror", "give magicmirrors:magic_mirror", "select 4", "key bind R");
        assertHas(run("tick 20", "status"), mod() + " belt[0]: magicmirrors:round_trip_magic_mirror x1, damage 0 of 6, components "
                + "{\"magicmirrors:magic_mirror_destination\":[0.5d, 64.0d, 0.5d]}");
        assertHas(run("key down", "tick"), "phase=START, stack=1 magicmirrors:round_trip_magic_mirror");
    }

    @Test
    void aWornMirrorWearsOutThroughItsSlot() {
        run("wear belt magicmirrors:round_trip_magic_mirror", "key bind R");
        // Runs five full uses: 40 held ticks to complete, a release, then 20 idle ticks. That
        // leaves damage 5 of 6, and the sixth use below breaks the mirror.
        for (int use = 1; use < 6; use++) {
            run("key down", "tick 40", "key up", "tick 20");
        }
        assertHas(run("status"), "belt[0]: magicmirrors:round_trip_magic_mirror x1, damage 5 of 6");
        List<String> out = run("key down", "tick 40", "status");
        assertHas(out, "[break] magicmirrors:round_trip_magic_mirror");
        assertHas(out, mod() + " belt[0]: empty");
        // The break event line is only expected from Curios, so it is checked only when Curios is
        // the expected mod.
        if (mod().equals("curios")) {
            assertHas(out, "[curios] break event belt 0");
        }
    }

    @Test
    void aWornDeathRecallMirrorComesBackStampedAfterDeath() {
        // Without keepInventory the belt ends up empty and the mirror is found in slot 0, stamped
        // with the death spot; the stamped y is 64.5 although tp gave 64.
        List<String> out = run("wear belt magicmirrors:death_recall_mirror", "tp 5.5 64 5.5", "kill", "respawn", "status");
        assertHas(out, mod() + " belt[0]: empty");
        assertHas(out, "slot 0: magicmirrors:death_recall_mirror x1, damage 0 of 1, components {\"magicmirrors:death_recall_location\":[5.5d, 64.5d, 5.5d]");
        // With keepInventory the mirror stays in the belt and is stamped with the new death spot.
        out = run("gamerule keepInventory true", "wear belt magicmirrors:death_recall_mirror", "tp 9.5 64 9.5", "kill",
                "respawn", "status");
        assertHas(out, mod() + " belt[0]: magicmirrors:death_recall_mirror x1, damage 0 of 1, components {\"magicmirrors:death_recall_location\":[9.5d, 64.5d, 9.5d]");
    }

    @Test
    void onlyTheFirstWornMirrorIsDrawnOnTheTorso() {
        List<String> out = run("wear belt magicmirrors:magic_mirror", "wear ring magicmirrors:end_recall_mirror", "frame");
        // subList(2, …) drops the first two printed lines and expects exactly one frame line: the
        // belt's magic mirror is drawn and the ring's End mirror is not.
        assertEquals(List.of("[frame] item magicmirrors:magic_mirror model magicmirrors:item/magic_mirror display none at "
                + "(0, 0.594, -0.141) scale 0.313 rot (180, 0, 0)"), out.subList(2, out.size()));
        Game.client().player.setInvisible(true);
        assertHas(run("frame"), "[frame] nothing drawn");
    }

    @Test
    void keyHintNamesTheLoadedAccessoryMods() {
        // Two loaded mods are treated as Trinkets and Curios together, so both slot kinds are
        // named; otherwise only mod()'s kind is named.
        String slots = Game.MODS.size() == 2 ? "a trinket or curio slot" : mod().equals("trinkets") ? "a trinket slot" : "a curio slot";
        assertHas(run("key bind R", "shift down", "give magicmirrors:magic_mirror", "tooltip"),
                "[tooltip] Or press R to use a mirror from " + slots + ", your off hand or hotbar.");
    }
}
