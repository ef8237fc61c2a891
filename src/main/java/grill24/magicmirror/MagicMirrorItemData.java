/*
 * Stores and reads named teleport locations inside an item stack's NBT, nested under one shared
 * root compound so the mirror destination, round-trip origin and death recall keys sit side by
 * side. Each entry is a compound of x, y and z doubles plus an optional dimension id string.
 * getLocation returns null unless all three coordinates are present, and leaves the dimension null
 * when it is absent or does not parse; resolveDimension later replaces that null with the player's
 * current world. setLocation builds the tags as needed, and removeLocation drops the root once its
 * last entry is gone.
 */
package grill24.magicmirror;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class MagicMirrorItemData {
    public static final String MAGIC_MIRROR_DESTINATION = "magic_mirror_destination";
    public static final String ROUND_TRIP_ORIGIN = "round_trip_origin";
    public static final String DEATH_RECALL_LOCATION = "death_recall_location";

    private static final String ROOT_TAG = "magicmirrors";

    private MagicMirrorItemData() {
    }

    public static boolean hasLocation(class_1799 stack, String key) {
        return getLocation(stack, key) != null;
    }

    public static Location getLocation(class_1799 stack, String key) {
        class_2487 data = getData(stack);
        // No tag, no root compound or a key of the wrong type all yield null, which is also what
        // makes hasLocation false.
        if (data == null || !data.method_10573(key, 10)) {
            return null;
        }

        class_2487 location = data.method_10562(key);
        // A missing coordinate invalidates the whole entry instead of letting it default to zero.
        if (!location.method_10573("x", 6) || !location.method_10573("y", 6) || !location.method_10573("z", 6)) {
            return null;
        }

        class_5321<class_1937> dimension = null;
        if (location.method_10573("dimension", 8)) {
            // An id that fails to parse leaves the dimension null rather than throwing.
            class_2960 id = class_2960.method_12829(location.method_10558("dimension"));
            if (id != null) {
                dimension = class_5321.method_29179(class_7924.field_41223, id);
            }
        }

        return new Location(dimension, new class_243(location.method_10574("x"), location.method_10574("y"), location.method_10574("z")));
    }

    public static class_243 getPosition(class_1799 stack, String key) {
        Location location = getLocation(stack, key);
        return location == null ? null : location.position();
    }

    public static void setLocation(class_1799 stack, String key, class_5321<class_1937> dimension, class_243 position) {
        class_2487 root = stack.method_7948();
        class_2487 data = root.method_10562(ROOT_TAG);

        class_2487 location = new class_2487();
        // The dimension must be non-null here; it is saved as its id string so getLocation can
        // parse it back.
        location.method_10582("dimension", dimension.method_29177().toString());

        location.method_10549("x", position.field_1352);
        location.method_10549("y", position.field_1351);
        location.method_10549("z", position.field_1350);
        data.method_10566(key, location);
        // Written back because data may be a fresh compound that is not yet attached when the root
        // had no entries.
        root.method_10566(ROOT_TAG, data);
    }

    public static void removeLocation(class_1799 stack, String key) {
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10573(ROOT_TAG, 10)) {
            return;
        }

        class_2487 data = root.method_10562(ROOT_TAG);
        data.method_10551(key);
        // An emptied root is removed so no leftover empty compound stays on the stack.
        if (data.method_33133()) {
            root.method_10551(ROOT_TAG);
        } else {
            root.method_10566(ROOT_TAG, data);
        }
    }

    public static class_5321<class_1937> resolveDimension(class_3222 player, Location location) {
        // A null dimension, from an entry with no usable id, falls back to the world the player is
        // in now.
        return location.dimension() == null ? player.method_37908().method_27983() : location.dimension();
    }

    private static class_2487 getData(class_1799 stack) {
        class_2487 root = stack.method_7969();
        return root == null || !root.method_10573(ROOT_TAG, 10) ? null : root.method_10562(ROOT_TAG);
    }

    /**
     * The dimension may be null; callers resolve it through resolveDimension.
     */
    public record Location(class_5321<class_1937> dimension, class_243 position) {
    }
}
