// Stand-in for Forge's ModList: which mods are loaded, by the game stand-in's mod-id rule.
package net.minecraftforge.fml;

import standin.game.Game;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return Game.isLoaded(modId);
    }
}
