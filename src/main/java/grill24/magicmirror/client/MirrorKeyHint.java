package grill24.magicmirror.client;

import grill24.magicmirror.platform.MagicMirrorPlatform;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Contextual tooltip hint for the {@code use_mirror} key: names the player's current binding and
 * says what happens, with the phrasing varying by which accessory mods are loaded.
 *
 * <p>Hidden when the key is unbound, since there's no binding to name.</p>
 */
public final class MirrorKeyHint {
    private MirrorKeyHint() {}

    public static void append(Consumer<Component> components) {
        if (MirrorKeyHandler.USE_MIRROR.isUnbound()) return;

        MagicMirrorPlatform platform = MagicMirrorPlatform.get();
        boolean curios = platform.isModLoaded("curios");
        // Either trinkets mod id counts as trinkets being present.
        boolean trinkets = platform.isModLoaded("trinkets") || platform.isModLoaded("trinkets_updated");
        // "none" when neither accessory mod is loaded.
        String variant = (curios && trinkets) ? "both" : curios ? "curios" : trinkets ? "trinkets" : "none";
        // The variant picks one of four translation keys. The binding name is passed as the
        // argument and styled white on a copy, leaving the key mapping's own component unchanged.
        components.accept(Component.translatable("tooltip.magicmirrors.use_key." + variant,
                MirrorKeyHandler.USE_MIRROR.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.WHITE))
                .withStyle(ChatFormatting.GRAY));
    }
}
