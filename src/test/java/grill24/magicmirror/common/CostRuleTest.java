/*
 * Checks the Magic Mirror's pricing two ways: directly through the static computeCost and fmt
 * helpers, and end to end through a scripted use whose status line shows the experience left.
 */
package grill24.magicmirror.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;
import grill24.magicmirror.item.MagicMirrorItem;
import net.minecraft.world.phys.Vec3;

/** The Magic Mirror's cost rule: distance per level, rounded up to a tenth, free at zero distance. */
class CostRuleTest extends GameTestBase {
    @Test
    void costRoundsUpToATenthAndIsFreeAtZeroDistance() {
        // At the 1000 blocks per level these values imply, 1000.01 blocks is 1.00001 levels, which
        // rounds up to 1.1 rather than down to 1.0.
        assertEquals(1.1, MagicMirrorItem.computeCost(Vec3.ZERO, new Vec3(1000.01, 0, 0)));
        assertEquals(0.3, MagicMirrorItem.computeCost(Vec3.ZERO, new Vec3(0, 0, 300)));
        assertEquals(0.0, MagicMirrorItem.computeCost(new Vec3(5, 64, 5), new Vec3(5, 64, 5)));
        assertEquals("1", MagicMirrorItem.fmt(1.0));
        assertEquals("1.5", MagicMirrorItem.fmt(1.5));
    }

    @Test
    void paymentTakesFromProgressAndLevels() {
        // The trip from x 1500.5 to home at 0.5 is 1500 blocks, or 1.5 levels, so 3.2 minus 1.5
        // leaves level 1 with progress 0.7.
        assertHas(run("xp 3.2", "tp 1500.5 64 0.5", "give magicmirrors:magic_mirror", "use", "tick 40", "status"),
                "xp 1.7 (level 1, progress 0.7)");
    }

    @Test
    void exactlyTheCostIsEnoughAndLeavesNothing() {
        assertHas(run("xp 0.7", "tp 700.5 64 0.5", "give magicmirrors:magic_mirror", "use", "tick 40", "status"),
                "xp 0 (level 0, progress 0)");
    }
}
