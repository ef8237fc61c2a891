/*
 * Builds one creative-mode tab in the top row at column 0, with the plain magic mirror as its icon
 * and five mirror items as its contents.
 */
package grill24.magicmirror;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public class MagicMirrorCreativeTabs {
    /**
     * The title comes from the translation key "itemGroup.magicmirrors", built from MODID.
     */
    public static final CreativeModeTab MIRROR_TAB = CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
            .title(Component.translatable("itemGroup." + MagicMirror.MODID))
            .icon(() -> MagicMirrorItems.MAGIC_MIRROR.getDefaultInstance())
            .displayItems((params, output) -> {
                // The tab lists the items in the order these calls add them.
                output.accept(MagicMirrorItems.MAGIC_MIRROR);
                output.accept(MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR);
                output.accept(MagicMirrorItems.DEATH_RECALL_MIRROR);
                output.accept(MagicMirrorItems.PORTAL_RECALL_MIRROR);
                output.accept(MagicMirrorItems.END_RECALL_MIRROR);
            })
            .build();
}
