/*
 * Client-only entry point, loaded only on the physical client. Its static @SubscribeEvent methods
 * are found through @EventBusSubscriber. Client setup starts the key handler and any client compat
 * layers present. Key-mapping registration adds the mirror key with its category. Every client
 * tick drives key polling, the activation animation and the render self-test. While Shift is held,
 * tooltip events insert live distance preview lines for the Magic Mirror and the Round-Trip Magic
 * Mirror.
 */
package grill24.magicmirror.neoforge;

import grill24.magicmirror.MagicMirror;
import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.client.LiveMirrorTooltip;
import grill24.magicmirror.client.MagicMirrorActivationAnimation;
import grill24.magicmirror.client.MirrorKeyHandler;
import grill24.magicmirror.client.selftest.RenderSelfTest;
import grill24.magicmirror.compat.trinkets.TrinketsClientCompat;
import grill24.magicmirror.item.RoundTripMagicMirrorItem;
import grill24.magicmirror.neoforge.compat.curios.CuriosClientCompat;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@Mod(value = "magicmirrors", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "magicmirrors", value = Dist.CLIENT)
public class MagicMirrorNeoForgeClient {
    public MagicMirrorNeoForgeClient(ModContainer container, IEventBus modEventBus) {
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        MagicMirror.LOGGER.info("Magic Mirror client setup");
        MirrorKeyHandler.initClient();
        if (ModList.get().isLoaded("curios")) {
            CuriosClientCompat.initClient();
        }
        if (ModList.get().isLoaded("trinkets_updated")) {
            TrinketsClientCompat.initClient();
        }
    }

    @SubscribeEvent
    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The category is registered alongside the mapping that is filed under it.
        event.registerCategory(MirrorKeyHandler.CATEGORY);
        event.register(MirrorKeyHandler.USE_MIRROR);
    }

    /**
     * Pre fires at the start of each client tick, and all three calls run on every tick, whether
     * or not a world is loaded.
     */
    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Pre event) {
        MirrorKeyHandler.clientTick(Minecraft.getInstance());
        MagicMirrorActivationAnimation.tick(Minecraft.getInstance());
        RenderSelfTest.tick(Minecraft.getInstance(), "neoforge");
    }

    @SubscribeEvent
    static void onItemTooltip(ItemTooltipEvent event) {
        Minecraft client = Minecraft.getInstance();
        // Previews appear only while Shift is held and a local player exists, because each line
        // measures from that player's position.
        if (!client.hasShiftDown() || client.player == null) {
            return;
        }

        Vec3 playerPosition = client.player.position();

        if (event.getItemStack().is(MagicMirrorItems.MAGIC_MIRROR)) {
            Vec3 destination = event.getItemStack().get(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
            if (destination != null) {
                // The line goes in at index 2, or at the end when the tooltip is shorter. With
                // only the name line it lands at index 1; with 5 lines it lands at index 2, after
                // the first two lines.
                event.getToolTip().add(Math.min(2, event.getToolTip().size()),
                        LiveMirrorTooltip.previewLine("Currently: ", ChatFormatting.YELLOW, playerPosition, destination));
            }
            // Returning here keeps a plain Magic Mirror from reaching the round-trip branch, even
            // when it has no destination.
            return;
        }

        if (event.getItemStack().is(MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR)) {
            Vec3 destination = event.getItemStack().get(MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION);
            if (destination != null) {
                event.getToolTip().add(Math.min(2, event.getToolTip().size()),
                        LiveMirrorTooltip.previewLine("Spawn: ", ChatFormatting.YELLOW, playerPosition, destination));
            }

            // The return line shows only while the stack is in its returning state and holds an
            // origin. Index 3 puts it after the spawn line: with 4 lines, spawn goes to index 2
            // and return to index 3.
            if (RoundTripMagicMirrorItem.isReturning(event.getItemStack())) {
                Vec3 origin = event.getItemStack().get(MagicMirrorDataComponents.ROUND_TRIP_ORIGIN);
                if (origin != null) {
                    event.getToolTip().add(Math.min(3, event.getToolTip().size()),
                            LiveMirrorTooltip.previewLine("Return: ", ChatFormatting.GREEN, playerPosition, origin));
                }
            }
        }
    }
}
