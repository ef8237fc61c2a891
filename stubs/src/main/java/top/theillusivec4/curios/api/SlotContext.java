// Stand-in for Curios' SlotContext: which curio slot, on whom, and whether it is cosmetic / shown.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
