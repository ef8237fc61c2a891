// Stand-in for Minecraft's ClientLevel: the client's copy of the dimension the player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, new GameRules());
    }
}
