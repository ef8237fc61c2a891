// Stand-in for Minecraft's CreativeModeTab: a titled tab whose generator lists its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/**
 * A tab holds its title, icon supplier and item generator, all set through Builder.
 */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** Row and column place the tab in the creative screen; the stand-in draws no screen. */
    public static Builder builder(Row row, int column) {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** The tab's items in the order its generator gives them (the generator runs on each call). */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Permissions are always passed as false here, and the parameters carry no feature flags
        // or registries, unlike the game's.
        displayItemsGenerator.accept(new ItemDisplayParameters(false), items::add);
        return items;
    }

    public enum Row {
        TOP, BOTTOM
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) {
            accept(new ItemStack(item));
        }
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public static class Builder {
        private Component displayName = Component.literal("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
