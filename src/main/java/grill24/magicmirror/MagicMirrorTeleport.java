/*
 * Works out where a player would respawn and moves players between worlds, with Destination
 * bundling the world, its key and the exact coordinates. findRespawnDestination falls back step by
 * step: if the respawn dimension has no loaded world it uses the player's current world, and if
 * there is no respawn point or no valid spot near it, it uses that world's spawn.
 */
package grill24.magicmirror;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class MagicMirrorTeleport {
    private MagicMirrorTeleport() {
    }

    public static Destination findRespawnDestination(class_3222 player) {
        class_5321<class_1937> dimension = player.method_26281();
        class_3218 level = player.method_5682().method_3847(dimension);
        // The dimension key is reset alongside the world so the returned Destination stays
        // consistent.
        if (level == null) {
            level = player.method_51469();
            dimension = level.method_27983();
        }

        class_243 position = null;
        class_2338 respawnPosition = player.method_26280();
        if (respawnPosition != null) {
            // An empty result, meaning no valid spot at the respawn point, becomes null so the
            // world-spawn fallback applies.
            position = class_1657.method_26091(level, respawnPosition, player.method_30631(), player.method_26282(), false).orElse(null);
        }

        if (position == null) {
            position = class_243.method_24953(level.method_43126());
        }

        return new Destination(level, dimension, position);
    }

    public static class_3218 getLevel(class_3222 player, class_5321<class_1937> dimension) {
        return player.method_5682().method_3847(dimension);
    }

    public static void teleport(class_3222 player, class_3218 targetLevel, class_243 targetPosition) {
        // The player's current yaw and pitch are passed through, so only the world and position
        // change.
        player.method_14251(
                targetLevel,
                targetPosition.field_1352,
                targetPosition.field_1351,
                targetPosition.field_1350,
                player.method_36454(),
                player.method_36455()
        );
    }

    public record Destination(class_3218 level, class_5321<class_1937> dimension, class_243 position) {
    }
}
