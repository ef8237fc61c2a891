// Stand-in for Minecraft's ItemDisplayContext: which transform of an item model is used to draw it.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED
}
