// Stand-in for Minecraft's older GameRules as Forge's SRG names see it (f_46133_ keepInventory, m_46207_ getBoolean): a view of the same rule values.
package net.minecraft.world.level;

import net.minecraft.world.level.gamerules.GameRule;

public final class GameRules {
    public static final GameRule<Boolean> f_46133_ = net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY;

    private final net.minecraft.world.level.gamerules.GameRules rules;

    public GameRules(net.minecraft.world.level.gamerules.GameRules rules) {
        this.rules = rules;
    }

    public boolean m_46207_(GameRule<Boolean> rule) {
        return rules.get(rule);
    }
}
