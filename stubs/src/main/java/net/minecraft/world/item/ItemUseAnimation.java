// Stand-in for Minecraft's ItemUseAnimation: how a held item is animated while used.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, BOW
}
