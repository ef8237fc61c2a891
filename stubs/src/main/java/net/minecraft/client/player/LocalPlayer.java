// Stand-in for Minecraft's LocalPlayer: this client's own player (its use countdown and cooldowns tick on the client).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }
}
