// Stand-in for Minecraft's RenderTarget: the size of the frame buffer that a screenshot is taken of (it holds no pixels).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int width;
    public final int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
