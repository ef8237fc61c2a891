/*
 * Client-only Forge event subscriber. For the Magic Mirror and Round-Trip Magic Mirror tooltips,
 * it appends destination preview lines built by LiveMirrorTooltip from the local player's
 * position. On each client tick it runs the mirror key handler at the start, and the activation
 * animation and render self-test at the end.
 */
package grill24.magicmirror.forge;

import grill24.magicmirror.MagicMirrorDataComponents;
import grill24.magicmirror.MagicMirrorItems;
import grill24.magicmirror.client.LiveMirrorTooltip;
import grill24.magicmirror.client.MagicMirrorActivationAnimation;
import grill24.magicmirror.client.MirrorKeyHandler;
import grill24.magicmirror.client.selftest.RenderSelfTest;
import grill24.magicmirror.item.RoundTripMagicMirrorItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "magicmirrors", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MagicMirrorForgeClient {

	private MagicMirrorForgeClient() {
	}

	@SubscribeEvent
	public static void onItemTooltip(ItemTooltipEvent event) {
		Item item = event.getItemStack().m_41720_();
		List<Component> tooltip = event.getToolTip();

		// Extra lines are added only while Shift is held and a local player exists. The
		// cost preview is measured from that player's position.
		if (!Screen.m_96638_()) {
			return;
		}

		Player player = Minecraft.m_91087_().f_91074_;
		if (player == null) {
			return;
		}

		if (item == MagicMirrorItems.MAGIC_MIRROR) {
			addDestinationTooltip(event, tooltip, player.m_20182_(), MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION, "Currently: ", ChatFormatting.YELLOW);
			return;
		}

		// The Round-Trip mirror reads the same destination component as the Magic Mirror, labelled
		// as spawn, and adds a green return line only while isReturning is true for the stack;
		// items other than these two mirrors get no extra lines.
		if (item == MagicMirrorItems.ROUND_TRIP_MAGIC_MIRROR) {
			addDestinationTooltip(event, tooltip, player.m_20182_(), MagicMirrorDataComponents.MAGIC_MIRROR_DESTINATION, "Spawn: ", ChatFormatting.YELLOW);
			if (RoundTripMagicMirrorItem.isReturning(event.getItemStack())) {
				addDestinationTooltip(event, tooltip, player.m_20182_(), MagicMirrorDataComponents.ROUND_TRIP_ORIGIN, "Return: ", ChatFormatting.GREEN);
			}
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// START runs key handling before the game processes the tick; END runs the animation and
		// the self-test, which is passed this loader's name, after it.
		if (event.phase == TickEvent.Phase.START) {
			MirrorKeyHandler.clientTick(Minecraft.m_91087_());
		} else if (event.phase == TickEvent.Phase.END) {
			MagicMirrorActivationAnimation.tick(Minecraft.m_91087_());
			RenderSelfTest.tick(Minecraft.m_91087_(), "forge");
		}
	}

	/**
	 * Reads one Vec3 component from the hovered stack and appends one line; the label and cost
	 * colour come from the caller.
	 */
	private static void addDestinationTooltip(ItemTooltipEvent event, List<Component> tooltip, Vec3 playerPosition, DataComponentType<Vec3> key, String label, ChatFormatting costColor) {
		Vec3 destination = event.getItemStack().get(key);
		// A mirror without this component gets no line.
		if (destination == null) {
			return;
		}
		tooltip.add(LiveMirrorTooltip.previewLine(label, costColor, playerPosition, destination));
	}
}
