// Stand-in for Minecraft's SoundEvents: the game sounds the mod and the item stand-in play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = create("entity.enderman.teleport");
    public static final Holder<SoundEvent> ITEM_BREAK = Holder.direct(create("entity.item.break"));

    private SoundEvents() {
    }

    private static SoundEvent create(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
