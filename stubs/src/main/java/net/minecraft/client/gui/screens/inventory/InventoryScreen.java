// Stand-in for Minecraft's InventoryScreen: the player's inventory screen, open or not (nothing is shown).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) {
    }

    @Override
    public String toString() {
        return "inventory screen";
    }
}
