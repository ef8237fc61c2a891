/*
 * Drives a two-scene screenshot check from the client tick, one step per call, with static fields
 * acting as a state machine. The first scene saves and clears the inventory, stages the mirrors,
 * waits 30 ticks and grabs a screenshot. The next tick after the screenshot callback restores the
 * inventory and starts the belt scene. That scene's setup and teardown run as tasks on the
 * integrated server thread, and the client polls flags and a future to move on. tick must be
 * called on every client tick, because the delays are counted in calls.
 */
package grill24.magicmirror.client.selftest;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.activation.MirrorSlotProvider;
import grill24.magicmirror.activation.MirrorSlotRef;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side render self-test, armed by a marker file in the game directory: every mirror item is put
 * into the player's hotbar with the inventory screen open and a screenshot is captured; the real inventory
 * is restored and the screen closed right after the capture. A belt buckle scene follows. If the marker
 * file contains {@code quit}, the client stops once both scenes are done.
 */
public final class RenderSelfTest {
    /**
     * Name of the marker file looked up in the game directory; it arms the check, and its contents
     * are read again at the end to decide whether to quit.
     */
    private static final String MARKER = "magicmirrors_render_selftest";
    /**
     * Put into slots 0 to 4 in this order; the staging loop assumes the array is no longer than
     * the inventory.
     */
    private static final Item[] ITEMS = {
            MagicMirrorItems.MAGIC_MIRROR,
            MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR,
            MagicMirrorItems.DEATH_RECALL_MIRROR,
            MagicMirrorItems.PORTAL_RECALL_MIRROR,
            MagicMirrorItems.END_RECALL_MIRROR
    };

    /**
     * Null until the first tick, then caches whether the marker exists, so the file is checked
     * once per run and adding or deleting it later has no effect.
     */
    private static Boolean armed;
    private static boolean started;
    private static int ticks;
    private static boolean captureRequested;
    /**
     * Set by the screenshot callback rather than by the tick loop; volatile so the next tick sees
     * the write.
     */
    private static volatile boolean captureWritten;
    /**
     * Copies of every slot, taken before clearing and written back by index after the capture.
     */
    private static List<ItemStack> savedInventory;

    /** Belt-buckle scene state; the scene runs right after the inventory capture. */
    private static boolean buckleStarted;
    private static int buckleTicks;
    private static boolean buckleCaptureRequested;
    private static volatile boolean buckleCaptureWritten;
    /**
     * Camera mode from before the switch to front third person, put back after the buckle capture.
     */
    private static CameraType savedCamera;
    /**
     * Filled on the server thread with the first empty belt slot found; stays null when no
     * provider offers one, and then the buckle capture is skipped.
     */
    private static MirrorSlotRef.Accessory beltSlot;
    private static Vec3 savedPos;
    private static boolean savedFlying;
    /**
     * Future of the server-side restore; the belt scene ends on the first tick that sees it done.
     */
    private static CompletableFuture<?> restored;

    private RenderSelfTest() {}

    /** Call once per client tick. */
    public static void tick(Minecraft minecraft, String loader) {
        if (armed == null) {
            armed = new File(minecraft.gameDirectory, MARKER).isFile();
        }
        if (!armed) {
            return;
        }
        // Waits for a loaded world; ticks before that don't count toward either delay.
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        // First loaded tick: saves and clears every slot, stages the mirrors and opens the screen,
        // then returns so counting starts on the next tick.
        if (!started) {
            started = true;
            Inventory inventory = minecraft.player.getInventory();
            savedInventory = new ArrayList<>(inventory.getContainerSize());
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                savedInventory.add(inventory.getItem(slot).copy());
                inventory.setItem(slot, ItemStack.EMPTY);
            }
            for (int i = 0; i < ITEMS.length; i++) {
                inventory.setItem(i, new ItemStack(ITEMS[i]));
            }
            minecraft.setScreen(new InventoryScreen(minecraft.player));
            MagicMirror.LOGGER.info("[render-selftest] staged all mirror items on {}", loader);
            return;
        }

        if (!captureRequested) {
            // Counts ticks after staging, so the grab happens once the screen has drawn the staged
            // items for 30 ticks.
            if (++ticks == 30) {
                captureRequested = true;
                // The loader name in the file name keeps runs on different loaders from
                // overwriting each other's images.
                Screenshot.grab(minecraft.gameDirectory, "magicmirrors-selftest-" + loader + ".png", minecraft.getMainRenderTarget(), 1,
                        message -> {
                            MagicMirror.LOGGER.info("[render-selftest] {}", message.getString());
                            captureWritten = true;
                        });
            }
            return;
        }

        // Each tick lands here between the grab and its callback, and again for the whole belt
        // scene once captureWritten is reset; only then does the belt scene advance.
        if (!captureWritten) {
            if (buckleStarted) {
                tickBuckleScene(minecraft, loader);
            }
            return;
        }

        // Writes each saved copy back to its index; setChanged marks the inventory as modified.
        Inventory inventory = minecraft.player.getInventory();
        for (int slot = 0; slot < savedInventory.size(); slot++) {
            inventory.setItem(slot, savedInventory.get(slot));
        }
        inventory.setChanged();
        minecraft.setScreen(null);
        // Reset so this restore block runs once; later ticks take the branch above instead.
        captureWritten = false;
        MagicMirror.LOGGER.info("[render-selftest] finished the mirror item render scene");

        // When this is false, no further scene runs, so the quit check is made here.
        buckleStarted = startBuckleScene(minecraft);
        if (!buckleStarted && quitWhenDone(minecraft)) {
            MagicMirror.LOGGER.info("[render-selftest] quitting (marker file says quit)");
            minecraft.stop();
        }
    }

    /**
     * True only if the file, with surrounding whitespace stripped, reads exactly quit; a read
     * error counts as false.
     */
    private static boolean quitWhenDone(Minecraft minecraft) {
        try {
            return Files.readString(new File(minecraft.gameDirectory, MARKER).toPath())
                    .strip().equals("quit");
        } catch (IOException e) {
            return false;
        }
    }

    // ---- belt mirror + buckle scene -------------------------------------------------------------------------

    /**
     * Picks the first empty accessory slot whose id contains "belt" from the registered
     * {@link MirrorSlotProvider}s, wears a mirror there, flies the player near the top of the world and
     * switches to the front third-person camera. Returns false outside singleplayer.
     */
    private static boolean startBuckleScene(Minecraft minecraft) {
        // Wearing the mirror, moving the player and enabling flight all need the server player, so
        // the scene is skipped without an integrated server.
        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server == null) {
            MagicMirror.LOGGER.info("[render-selftest] skipping the belt buckle scene: not in singleplayer");
            return false;
        }
        UUID playerId = minecraft.player.getUUID();
        // Runs later on the server thread; the camera change below happens on the client right
        // away.
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerId);
            if (serverPlayer == null) {
                return;
            }
            for (Map.Entry<String, MirrorSlotProvider> provider : MirrorSlotProvider.registered()) {
                for (MirrorSlotRef.Accessory ref : provider.getValue().slots(serverPlayer)) {
                    // The null check keeps the first match across all providers in iteration order
                    // and ignores later ones.
                    if (beltSlot == null && ref.slotId().contains("belt") && ref.get(serverPlayer).isEmpty()) {
                        beltSlot = ref;
                    }
                }
            }
            if (beltSlot != null) {
                beltSlot.set(serverPlayer, new ItemStack(MagicMirrorItems.MAGIC_MIRROR));
            }
            savedPos = serverPlayer.position();
            savedFlying = serverPlayer.getAbilities().flying;
            // Flight is enabled before the teleport so the player stays at the new height;
            // onUpdateAbilities sends the change to the client.
            serverPlayer.getAbilities().flying = true;
            serverPlayer.onUpdateAbilities();
            // Moves to 8 blocks below the world's max Y at the same X and Z.
            serverPlayer.teleportTo(serverPlayer.getX(), serverPlayer.level().getMaxY() - 8, serverPlayer.getZ());
        });
        savedCamera = minecraft.options.getCameraType();
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        // Levels the pitch so the front camera faces the player straight on.
        minecraft.player.setXRot(0);
        return true;
    }

    private static void tickBuckleScene(Minecraft minecraft, String loader) {
        if (!buckleCaptureRequested) {
            // Waits 40 ticks so the server task, the teleport and the camera switch have taken
            // effect before the grab.
            if (++buckleTicks == 40) {
                buckleCaptureRequested = true;
                // With no belt slot there is nothing to show, so no screenshot is taken; setting
                // the flag still leads to the restore and the quit check.
                if (beltSlot == null) {
                    MagicMirror.LOGGER.info("[render-selftest] skipping the belt buckle capture: no accessory belt slot");
                    buckleCaptureWritten = true;
                    return;
                }
                MagicMirror.LOGGER.info("[render-selftest] wearing a mirror in {}", beltSlot);
                Screenshot.grab(minecraft.gameDirectory, "magicmirrors-selftest-buckle-" + loader + ".png",
                        minecraft.getMainRenderTarget(), 1, message -> {
                            MagicMirror.LOGGER.info("[render-selftest] {}", message.getString());
                            buckleCaptureWritten = true;
                        });
            }
            return;
        }

        if (!buckleCaptureWritten) {
            // Once the server-side restore has run, the scene is over.
            if (restored != null && restored.isDone()) {
                restored = null;
                buckleStarted = false;
                MagicMirror.LOGGER.info("[render-selftest] finished the belt buckle scene");
                if (quitWhenDone(minecraft)) {
                    MagicMirror.LOGGER.info("[render-selftest] quitting (marker file says quit)");
                    minecraft.stop();
                }
            }
            return;
        }
        // Reset first so the restore is submitted only once; later ticks go to the polling branch
        // above.
        buckleCaptureWritten = false;
        minecraft.options.setCameraType(savedCamera);
        IntegratedServer server = minecraft.getSingleplayerServer();
        MirrorSlotRef.Accessory slot = beltSlot;
        UUID playerId = minecraft.player.getUUID();
        // submit returns a future that the polling branch checks; with no server, a completed
        // future ends the scene on the next tick.
        restored = server == null ? CompletableFuture.completedFuture(null) : server.submit(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerId);
            if (serverPlayer == null) {
                return;
            }
            if (slot != null) {
                // The slot was picked because it was empty, so clearing it returns it to its
                // earlier state.
                slot.set(serverPlayer, ItemStack.EMPTY);
            }
            if (savedPos != null) {
                serverPlayer.teleportTo(savedPos.x, savedPos.y, savedPos.z);
            }
            serverPlayer.getAbilities().flying = savedFlying;
            serverPlayer.onUpdateAbilities();
        });
    }
}
