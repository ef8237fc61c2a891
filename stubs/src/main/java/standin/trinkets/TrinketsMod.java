// Stand-in glue: loads the Trinkets stand-in (its slots' hooks and the `wear` command) before the loader boots.
package standin.trinkets;

import standin.game.Console;
import standin.game.Hooks;

public final class TrinketsMod {
    private TrinketsMod() {
    }

    /** Touches no Minecraft class: the mixin configs are not added yet. */
    public static void load() {
        Hooks.add(new DeferredHooks(() -> TrinketSlots.INSTANCE));
        Console.register("wear", args -> Accessories.wearCommand(args));
    }
}
