// Stand-in glue: loads the Curios stand-in (its slots' hooks and the `wear` command) before the loader boots.
package standin.curios;

import standin.game.Console;
import standin.game.Hooks;
import standin.trinkets.Accessories;
import standin.trinkets.DeferredHooks;

public final class CuriosMod {
    private CuriosMod() {
    }

    /** Touches no Minecraft class: the mixin configs are not added yet. */
    public static void load() {
        Hooks.add(new DeferredHooks(() -> CuriosSlots.INSTANCE));
        Console.register("wear", args -> Accessories.wearCommand(args));
    }
}
