/*
 * Runs client-facing checks on the current loader through console commands. They cover shift-gated
 * tooltips and their live cost lines, the death recall link text, creative tab order, activation
 * animation frames, the animation clock's partial-tick handling, and a render self-test in a child
 * JVM. All tests share one booted game and the static Config, so a test that changes a setting
 * restores it in finally.
 */
package grill24.magicmirror.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import grill24.magicmirror.Config;
import grill24.magicmirror.GameTestBase;
import grill24.magicmirror.client.MagicMirrorActivationAnimation;
import standin.game.Game;

/** Tooltips, the creative tab, the activation animation and the render self-test, on this loader's client. */
class ClientTest extends GameTestBase {
    @Test
    void roundTripTooltipFollowsShiftStateKeyAndCache() {
        List<String> out = run("give magicmirrors:round_trip_magic_mirror", "tooltip");
        assertHas(out, "[tooltip] Hold Shift for details");
        out = run("shift down", "tooltip");
        assertHas(out, "[tooltip] Hold right-click to teleport to your spawn point.");
        assertHas(out, "[tooltip] Costs 1 level per 1000 blocks.");
        assertHas(out, "[tooltip] Shatters after 6 uses.");
        // After a use from x 1000, the round trip mirror holds the return point 1000, 64, 0.
        // Standing at 500 then makes both spawn and return 500 blocks away, which is 0.5 levels
        // each at 1000 blocks per level.
        out = run("key bind R", "xp 5", "tp 1000.5 64 0.5", "use", "tick 60", "tp 500.5 64 0.5", "tooltip");
        assertHas(out, "[tooltip] Hold right-click to return to 1000, 64, 0.");
        assertHas(out, "[tooltip] Or press R to use a mirror from your off hand or hotbar.");
        // Fabric and NeoForge insert the live lines at index 2 and 3; Forge appends them.
        int spawn = Game.loader.equals("forge") ? out.size() - 2 : out.size() - 6 + 2;
        // out also holds lines from the earlier commands, so indices count from the end. On Fabric
        // and NeoForge the tooltip is the last six lines with the spawn line third; on Forge the
        // two live lines come last.
        assertEquals("[tooltip] Spawn: 0.5 levels (0, 64, 0)", out.get(spawn));
        assertEquals("[tooltip] Return: 0.5 levels (1000, 64, 0)", out.get(spawn + 1));
    }

    @Test
    void deathRecallTooltipShowsLinkState() {
        assertHas(run("shift down", "give magicmirrors:death_recall_mirror", "tooltip"),
                "[tooltip] Not linked: carry it when you die to link it to that spot.");
        // keepInventory keeps the mirror through the death, so its tooltip can then show the
        // linked spot.
        List<String> out = run("gamerule keepInventory true", "tp 7 64 7", "kill", "respawn", "tooltip");
        assertHas(out, "[tooltip] Hold right-click to return to where you died, near 7, 64, 7.");
        assertHas(out, "[tooltip] Single use — the mirror shatters on use.");
    }

    @Test
    void creativeTabListsTheFiveMirrorsInOrder() {
        List<String> out = run("creative");
        // assertEquals on the whole output fixes both which entries appear and their order, with
        // the tab title first.
        assertEquals(List.of("[creative] Magic Mirrors", "[creative] magicmirrors:magic_mirror Magic Mirror",
                "[creative] magicmirrors:round_trip_magic_mirror Round-Trip Magic Mirror",
                "[creative] magicmirrors:death_recall_mirror Death Recall Mirror",
                "[creative] magicmirrors:portal_recall_mirror Portal Recall Mirror",
                "[creative] magicmirrors:end_recall_mirror End Recall Mirror"), out);
    }

    @Test
    void activationAnimationOpensReversesAndSwingsOut() {
        // Ten ticks into a charge the mirror is drawn with the fixed display, and nothing is drawn
        // through the vanilla item path.
        List<String> out = run("give magicmirrors:magic_mirror", "use", "tick 10", "frame");
        assertHas(out, "[frame] item magicmirrors:magic_mirror model magicmirrors:item/magic_mirror display fixed at");
        assertLacks(out, "vanilla");
        // After release the mirror is still drawn one tick later and gone ten ticks after that. A
        // completed 40-tick use keeps it drawn ten ticks past completion and gone by twenty-two.
        assertHas(run("release", "tick", "frame"), "[frame] item magicmirrors:magic_mirror");
        assertHas(run("tick 10", "frame"), "[frame] nothing drawn");
        run("tick 20", "use", "tick 40");
        assertHas(run("tick 10", "frame"), "[frame] item magicmirrors:magic_mirror");
        assertHas(run("tick 12", "frame"), "[frame] nothing drawn");
    }

    @Test
    void aHeldChargeAddsNoPartialTick() {
        run("key bind R", "xp 5", "tp 1000.5 64 0.5", "give magicmirrors:magic_mirror");
        // Config fields are static and shared by every test, hence the restore to 40 in finally.
        Config.MAGIC_MIRROR.useDurationTicks = 60;
        try {
            // A 60-tick use holds elapsed at 0 for its first 20 ticks.
            run("use", "tick 5");
            // At partial tick 0.5 the elapsed value is still exactly 0, so nothing is added
            // between ticks during the hold.
            assertEquals(0.0F, MagicMirrorActivationAnimation.animationElapsed(0.5F));
            run("tick 20");
            // Past the hold, the partial tick adds exactly its own 0.5 to the whole-tick value.
            assertEquals(MagicMirrorActivationAnimation.animationElapsed(0.0F) + 0.5F, MagicMirrorActivationAnimation.animationElapsed(0.5F));
        } finally {
            Config.MAGIC_MIRROR.useDurationTicks = 40;
        }
        // The key countdown holds at 1 until the server's COMPLETE: the opening stays at 39 between ticks.
        run("release", "tick 40", "key down", "tick 40");
        assertEquals(39.0F, MagicMirrorActivationAnimation.animationElapsed(0.5F));
    }

    @Test
    void renderSelfTestCapturesRestoresAndQuits(@TempDir Path dir) throws Exception {
        // The child JVM runs in dir, where this file holds the single line "quit"; the test
        // expects it to finish the render scene and then quit.
        Files.writeString(dir.resolve("magicmirrors_render_selftest"), "quit\n");
        // Reuses this JVM's -javaagent argument; orElseThrow fails the test if none was given.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        // Uses the same java binary, agent and classpath, with the loader name as the only program
        // argument. stderr is merged into stdout, so one stream read collects all output.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", agent,
                "-cp", System.getProperty("java.class.path"), "standin.Launch", Game.loader)
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Console commands go in on stdin, and closing the stream marks the end of input.
        process.getOutputStream().write("give magicmirrors:end_recall_mirror 3\ntick 60\nstatus\ntick 200\n"
                .getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child while
        // the test waits on it.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Passing out as the message shows the child's whole log when the exit code is not 0.
        assertEquals(0, process.waitFor(), out);
        assertTrue(out.contains("[render-selftest] finished the mirror item render scene"), out);
        assertTrue(out.contains("[status] slot 0: magicmirrors:end_recall_mirror x3"), out);
        assertTrue(out.contains("skipping the belt buckle capture: no accessory belt slot"), out);
        assertTrue(out.contains("[render-selftest] quitting"), out);
        assertTrue(new File(dir.toFile(), "screenshots/magicmirrors-selftest-" + Game.loader + ".png").isFile());
    }
}
