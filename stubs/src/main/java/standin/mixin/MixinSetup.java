// Stand-in glue: what a loader stand-in calls to apply the mixin configs its metadata lists.
package standin.mixin;

import org.spongepowered.asm.mixin.Mixins;

public final class MixinSetup {
    private MixinSetup() {
    }

    /**
     * Adds a mixin config (a JSON resource). Call it before any class that the config targets loads: Mixin
     * selects new configs at the next class it transforms, as long as no mixin has been applied yet.
     */
    public static void addConfig(String configName) {
        if (!Agent.started) {
            System.err.println("[mixin] no agent (-javaagent): " + configName + " is not applied");
            return;
        }
        Mixins.addConfiguration(configName);
    }
}
