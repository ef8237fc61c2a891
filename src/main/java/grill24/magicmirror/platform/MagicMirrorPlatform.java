package grill24.magicmirror.platform;

import grill24.magicmirror.network.MirrorChargePayload;
import grill24.magicmirror.network.UseMirrorKeyPayload;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-platform hooks the shared code needs. An implementation is installed via
 * {@link #set}; until then the defaults are null-safe no-ops.
 */
public interface MagicMirrorPlatform {

    /** Send a server→client payload to one player. */
    void sendToPlayer(ServerPlayer player, MirrorChargePayload payload);

    /** Send a client→server payload. */
    void sendToServer(UseMirrorKeyPayload payload);

    /** Whether a mod id is loaded on this platform. */
    boolean isModLoaded(String modId);

    /**
     * Drops every send and reports every mod as absent.
     */
    MagicMirrorPlatform NOOP = new MagicMirrorPlatform() {
        @Override
        public void sendToPlayer(ServerPlayer player, MirrorChargePayload payload) {
        }

        @Override
        public void sendToServer(UseMirrorKeyPayload payload) {
        }

        @Override
        public boolean isModLoaded(String modId) {
            return false;
        }
    };

    /**
     * Interface fields are implicitly final, so the swappable instance lives here; volatile makes
     * a later set visible to all threads.
     */
    final class Holder {
        private static volatile MagicMirrorPlatform instance = NOOP;

        private Holder() {
        }
    }

    static MagicMirrorPlatform get() {
        return Holder.instance;
    }

    /**
     * Null falls back to NOOP, so get() never returns null.
     */
    static void set(MagicMirrorPlatform platform) {
        Holder.instance = platform == null ? NOOP : platform;
    }
}
