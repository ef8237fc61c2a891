// Stand-in for Minecraft's game window: only its size (nothing is shown).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
