/*
 * Client-only mod-bus subscriber that sets up the mirror key: it registers the key mapping with
 * Forge and, at client setup, initialises the key handler and, when Curios is loaded, the Curios
 * client support.
 */
package grill24.magicmirror.forge;

import grill24.magicmirror.client.MirrorKeyHandler;
import grill24.magicmirror.neoforge.compat.curios.CuriosClientCompat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "magicmirrors", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MagicMirrorForgeClientMod {

	private MagicMirrorForgeClientMod() {
	}

	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		MirrorKeyHandler.initClient();
		if (ModList.get().isLoaded("curios")) {
			// enqueueWork runs the Curios setup on the main thread after parallel setup finishes,
			// not on the setup worker thread.
			event.enqueueWork(CuriosClientCompat::initClient);
		}
	}

	@SubscribeEvent
	public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(MirrorKeyHandler.USE_MIRROR);
	}
}
