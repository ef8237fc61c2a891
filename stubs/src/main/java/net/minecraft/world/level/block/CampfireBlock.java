// Stand-in for Minecraft's CampfireBlock: a solid block with the LIT property, lit when placed.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public CampfireBlock(String id) {
        super(id, true, false, Map.of(LIT.getName(), true));
    }
}
