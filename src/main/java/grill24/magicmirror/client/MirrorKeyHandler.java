package grill24.magicmirror.client;

import com.mojang.blaze3d.platform.InputConstants;

import grill24.magicmirror.Util;
import grill24.magicmirror.activation.KeyChargeTracker;
import grill24.magicmirror.network.MirrorNetworkHandlers;
import grill24.magicmirror.network.UseMirrorKeyPayload;
import grill24.magicmirror.platform.MagicMirrorPlatform;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Client side of the mirror key activation. Owns the {@code use_mirror} keybinding, forwards its
 * state to the server (a {@link UseMirrorKeyPayload} fires only on a state change), mirrors the
 * server's charge phase for the renderer through {@link ClientKeyCharge}, and registers the client
 * {@link KeyChargeTracker} hook.
 */
public final class MirrorKeyHandler {
    /** Keybinding category for Magic Mirrors. */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Util.id("magicmirrors"));

    /** Default-unbound; players pick the binding in Controls, and tooltips show {@code getTranslatedKeyMessage()}. */
    public static final KeyMapping USE_MIRROR = new KeyMapping(
            "key.magicmirrors.use_mirror", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), CATEGORY);

    private static boolean wasDown;

    private MirrorKeyHandler() {}

    public static void clientTick(Minecraft minecraft) {
        // The countdown runs every client tick, before the player and connection checks.
        ClientKeyCharge.tick();

        if (minecraft.player == null || minecraft.getConnection() == null) {
            // Cleared so that after a reconnect a still-held key is sent as a fresh press.
            wasDown = false;
            return;
        }
        // Treat the key as released while any screen (inventory included) is open.
        boolean down = minecraft.screen == null && USE_MIRROR.isDown();
        // Only changes are sent, one packet per press or release. Opening a screen while holding
        // the key sends a release.
        if (down != wasDown) {
            wasDown = down;
            MagicMirrorPlatform.get().sendToServer(new UseMirrorKeyPayload(down));
        }
    }

    public static void initClient() {
        // Routes server charge packets into ClientKeyCharge and lets KeyChargeTracker ask whether
        // a client-side charge is running.
        MirrorNetworkHandlers.setClientChargeHandler(ClientKeyCharge::onPayload);
        KeyChargeTracker.setClientChargeActive(ClientKeyCharge::isActive);
    }
}
