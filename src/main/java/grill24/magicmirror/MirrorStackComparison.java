package grill24.magicmirror;

import net.minecraft.class_1799;

public final class MirrorStackComparison {
    private MirrorStackComparison() {}

    /**
     * @return true when a hand-swap update should be treated as the same mirror stack.
     *
     * Mirror stacks that carry a destination cache are compared without it.
     */
    public static boolean matchesForHandSwap(class_1799 current, class_1799 next) {
        // Other items, or a swap to a different item, use the plain stack comparison; only the
        // mirror types skip the destination cache.
        if (!isDestinationCacheMirror(current) || !current.method_31574(next.method_7909())) {
            return class_1799.method_7973(current, next);
        }

        class_1799 currentWithoutCache = current.method_7972();
        class_1799 nextWithoutCache = next.method_7972();
        // MAGIC_MIRROR_DESTINATION is dropped from both sides, so a change only in that cache
        // still counts as the same mirror.
        currentWithoutCache.method_57381(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
        nextWithoutCache.method_57381(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
        return class_1799.method_7973(currentWithoutCache, nextWithoutCache);
    }

    private static boolean isDestinationCacheMirror(class_1799 stack) {
        return stack.method_31574(MagicMirrorItems.MAGIC_MIRROR)
            || stack.method_31574(MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR);
    }
}
