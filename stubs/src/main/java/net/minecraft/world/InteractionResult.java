// Stand-in for Minecraft's InteractionResult: the outcome of Item.use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
