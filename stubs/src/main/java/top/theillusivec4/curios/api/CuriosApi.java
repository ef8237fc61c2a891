// Stand-in for Curios' CuriosApi: a player's curio inventory and the curio break notice.
package top.theillusivec4.curios.api;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import standin.curios.CuriosSlots;
import standin.game.Out;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private CuriosApi() {
    }

    /** Players have curio slots; other entities none. */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return Optional.empty();
        }
        return Optional.of(new CuriosSlots.Inventory(CuriosSlots.INSTANCE.cells(entity)));
    }

    /** The game would show the break to everyone around; the stand-in prints it. */
    public static void broadcastCurioBreakEvent(SlotContext slotContext) {
        Out.tag("curios", "break event " + slotContext.identifier() + " " + slotContext.index());
    }
}
