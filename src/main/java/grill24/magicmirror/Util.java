package grill24.magicmirror;

import grill24.magicmirror.client.MirrorKeyHint;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public class Util {
    public static Identifier id(String id) {
        // Namespace for every id this mod creates. For example, id("magic_mirror") gives
        // magicmirrors:magic_mirror.
        return Identifier.fromNamespaceAndPath("magicmirrors", id);
    }

    /** Integer block coordinates "x, y, z" of a vector — the shared tooltip destination readout. */
    public static String formatBlockCoordinates(Vec3 vec) {
    	// containing floors each axis, so (-0.5, 64.9, 3.2) reads as "-1, 64, 3".
    	BlockPos blockPos = BlockPos.containing(vec);
    	return String.format("%d, %d, %d", blockPos.getX(), blockPos.getY(), blockPos.getZ());
    }

    /**
     * Append a mirror tooltip's shatter-after-N-uses / single-use warning line. No-op when
     * {@code maxDurability <= 0}.
     */
    public static void appendDurabilityLine(Consumer<Component> components, int maxDurability) {
        if (maxDurability <= 0) {
            return;
        }
        // Exactly 1 gets the single-use wording. 2 or more names the count, e.g. "Shatters after 6
        // uses."
        String text = maxDurability == 1
            ? "Single use — the mirror shatters on use."
            : "Shatters after " + maxDurability + " uses.";
        components.accept(Component.literal(text).withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    /** Translated variant of {@link #appendDurabilityLine}. */
    public static void appendTranslatedDurabilityLine(Consumer<Component> components, int maxDurability) {
        if (maxDurability <= 0) {
            return;
        }
        // Same thresholds as the literal version; the count is passed as the translation argument.
        MutableComponent line = maxDurability == 1
            ? Component.translatable("tooltip.magicmirrors.magic_mirror.durability.single_use")
            : Component.translatable("tooltip.magicmirrors.magic_mirror.durability.multiple_uses", maxDurability);
        components.accept(line.withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    /**
     * The shared shift-to-explore pattern used by mirror tooltips: when shift is held, run the
     * mirror's {@code detail} lines followed by the keybind hint; otherwise show the dim
     * "hold shift" prompt.
     */
    public static void appendShiftableTooltip(Consumer<Component> components, Runnable detail) {
        // Reads the client Minecraft instance, so this is only usable from client-side tooltip
        // code.
        if (Minecraft.getInstance().hasShiftDown()) {
            detail.run();
            MirrorKeyHint.append(components);
        } else {
            components.accept(Component.translatable("tooltip.magicmirrors.hold_shift")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }
}
