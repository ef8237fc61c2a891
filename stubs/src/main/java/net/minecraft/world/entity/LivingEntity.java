// Stand-in for Minecraft's LivingEntity: health, hands and equipment, and the hold-to-use countdown of an item.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20f;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    /** The hands' stacks; nothing is worn in the armour slots. */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getItemInHand(InteractionHand.MAIN_HAND);
            case OFFHAND -> getItemInHand(InteractionHand.OFF_HAND);
            default -> ItemStack.EMPTY;
        };
    }

    /** Starts holding the stack in that hand: it finishes after the item's use duration, unless let go first. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) {
            return;
        }
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public int getUseItemRemainingTicks() {
        return isUsingItem() ? useItemRemaining : 0;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Letting go before the use finished: the item's releaseUsing, then the use stops. */
    public void releaseUsingItem() {
        if (isUsingItem()) {
            useItem.getItem().releaseUsing(useItem, level(), this, getUseItemRemainingTicks());
        }
        stopUsingItem();
    }

    /** The countdown reached zero: the item's finishUsingItem result goes back into the hand. */
    public void completeUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        ItemStack stack = useItem;
        ItemStack result = stack.getItem().finishUsingItem(stack, level(), this);
        if (result != stack) {
            setItemInHand(usedHand, result);
        }
        stopUsingItem();
    }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
    }

    /** One tick of holding: a different item in the hand stops it; the server finishes it at zero. */
    private void updatingUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        ItemStack inHand = getItemInHand(usedHand);
        if (inHand.isEmpty() || inHand.getItem() != useItem.getItem()) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        if (--useItemRemaining == 0 && !level().isClientSide()) {
            completeUsingItem();
        }
    }
}
