// Stand-in for Minecraft's ChatFormatting: the text colours and styles the mod puts on its components.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, AQUA, RED, YELLOW, GOLD, WHITE, ITALIC
}
