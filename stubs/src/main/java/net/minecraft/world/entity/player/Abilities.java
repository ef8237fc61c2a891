// Stand-in for Minecraft's Abilities: what a player's game mode allows (creative: instabuild, may fly).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;

    public void copyFrom(Abilities other) {
        flying = other.flying;
        mayfly = other.mayfly;
        instabuild = other.instabuild;
    }
}
