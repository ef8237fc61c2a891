// Stand-in for Fabric Loader's FabricLoader: which mods are loaded, asked of the game stand-in.
package net.fabricmc.loader.api;

import standin.game.Game;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return Game.isLoaded(id);
    }
}
