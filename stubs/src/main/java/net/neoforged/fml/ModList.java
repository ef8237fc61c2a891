// Stand-in for FML's ModList: which mods are loaded, by the stand-in game's mod-id rule.
package net.neoforged.fml;

import standin.game.Game;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return Game.isLoaded(modId);
    }
}
