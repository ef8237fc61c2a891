// Stand-in for Forge's listener priority: mapped by name onto the real bus's priorities.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
