// Stand-in for Minecraft's Screen: an open GUI screen (nothing is shown); m_96638_ is Forge's SRG name of hasShiftDown.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public abstract class Screen {
    public static boolean m_96638_() {
        return Minecraft.getInstance().hasShiftDown();
    }
}
