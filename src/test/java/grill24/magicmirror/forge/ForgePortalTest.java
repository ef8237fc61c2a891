package grill24.magicmirror.forge;

import org.junit.jupiter.api.Test;

import grill24.magicmirror.GameTestBase;

/** Forge keeps the portal arrival in persistent data, copied over a death respawn. */
class ForgePortalTest extends GameTestBase {
    @Test
    void arrivalIsCopiedOverADeathRespawnAndRestoredOnLogin() {
        assertHas(run("tp 80 64 16", "portal", "kill", "respawn", "relog", "give magicmirrors:portal_recall_mirror", "use", "tick 40"),
                "[teleport] 10.5 64 2.5 minecraft:the_nether");
    }
}
