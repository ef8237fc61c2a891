// Stand-in for Minecraft's Lighting: the light setup chosen before drawing items (nothing is lit: drawing is only recorded).
package com.mojang.blaze3d.platform;

public final class Lighting {
    public enum Entry { ITEMS_3D }

    public void setupFor(Entry entry) {
    }
}
