/*
 * Makes the configured durability of ConfiguredDurability items override what ItemStack reports,
 * for both maximum damage and whether the stack can be damaged at all. Both hooks cancel the
 * default method only for those items; all other items keep vanilla behaviour.
 */
package grill24.magicmirror.mixin;

import grill24.magicmirror.item.ConfiguredDurability;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMaxDamageMixin {

    /**
     * The configured value replaces whatever the stack itself would report, for every stack of
     * such an item.
     */
    @Inject(method = "getMaxDamage", at = @At("HEAD"), cancellable = true)
    private void magicmirrors$configuredMaxDamage(CallbackInfoReturnable<Integer> cir) {
        if (((ItemStack) (Object) this).getItem() instanceof ConfiguredDurability mirror) {
            cir.setReturnValue(mirror.durabilitySettings().maxDurability);
        }
    }

    /**
     * A mirror configured with a durability of 0 or less is not damageable.
     */
    @Inject(method = "isDamageableItem", at = @At("HEAD"), cancellable = true)
    private void magicmirrors$unbreakableWhenZero(CallbackInfoReturnable<Boolean> cir) {
        if (((ItemStack) (Object) this).getItem() instanceof ConfiguredDurability mirror
                && mirror.durabilitySettings().maxDurability <= 0) {
            cir.setReturnValue(false);
        }
    }

}
