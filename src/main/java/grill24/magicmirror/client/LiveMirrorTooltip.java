package grill24.magicmirror.client;

import grill24.magicmirror.Util;
import grill24.magicmirror.item.MagicMirrorItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Shared live intent line for mirror tooltips, built from {@link MagicMirrorItem#fmt} and the
 * resolved destination.
 */
public final class LiveMirrorTooltip {

    private LiveMirrorTooltip() {}

    /**
     * Builds a one-line intent preview, e.g. {@code "Current spot: 5 levels (12, 64, -40)"}.
     */
    public static Component previewLine(String label, ChatFormatting costColor, Vec3 from, Vec3 destination) {
        // Only the label and brackets are gray: the cost takes the caller's colour and the
        // coordinates are aqua, so each part is appended separately.
        double cost = MagicMirrorItem.computeCost(from, destination);
        return Component.literal(label).withStyle(ChatFormatting.GRAY)
                .append(Component.literal(MagicMirrorItem.fmt(cost) + " levels").withStyle(costColor))
                .append(Component.literal(" (").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(Util.formatBlockCoordinates(destination)).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(")").withStyle(ChatFormatting.GRAY));
    }
}
