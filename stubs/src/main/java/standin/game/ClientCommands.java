// Stand-in glue: the client's console commands (frame, tooltip, creative, key, shift).
package standin.game;

import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class ClientCommands {
    private static final String USE_MIRROR = "key.magicmirrors.use_mirror";

    private ClientCommands() {
    }

    public static void register() {
        Console.register("frame", args -> frame());
        Console.register("tooltip", args -> tooltip());
        Console.register("creative", args -> creative());
        Console.register("key", ClientCommands::key);
        Console.register("shift", args -> {
            Minecraft.getInstance().setShiftDown(isDown(args));
            Out.tag("shift", args[0]);
        });
    }

    private static void frame() {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Minecraft.getInstance().gameRenderer.render(collector);
        List<String> drawn = collector.submissions();
        if (drawn.isEmpty()) {
            Out.tag("frame", "nothing drawn");
        }
        drawn.forEach(line -> Out.tag("frame", line));
    }

    private static void tooltip() {
        Minecraft minecraft = Minecraft.getInstance();
        ItemStack stack = minecraft.player.getItemInHand(InteractionHand.MAIN_HAND);
        for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL)) {
            Out.tag("tooltip", line.getString());
        }
    }

    private static void creative() {
        Identifier id = Identifier.fromNamespaceAndPath("magicmirrors", "mirror_tab");
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
        if (tab == null) {
            Out.tag("creative", "no tab " + id + " registered");
            return;
        }
        Out.tag("creative", tab.getDisplayName().getString());
        for (ItemStack stack : tab.getDisplayItems()) {
            Out.tag("creative", BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + stack.getHoverName().getString());
        }
    }

    /** key bind <key> | key down | key up, on the mod's use_mirror mapping. */
    private static void key(String[] args) {
        KeyMapping mapping = KeyMapping.registered(USE_MIRROR);
        if (mapping == null) {
            Out.tag("key", USE_MIRROR + " is not registered");
        } else if (args[0].equals("bind")) {
            InputConstants.Key key = InputConstants.getKey("key.keyboard." + args[1].toLowerCase(Locale.ROOT));
            mapping.setKey(key);
            Out.tag("key", USE_MIRROR + " bound to " + mapping.getTranslatedKeyMessage().getString());
        } else {
            mapping.setDown(isDown(args));
            Out.tag("key", USE_MIRROR + (mapping.isDown() ? " down" : mapping.isUnbound() ? " unbound, not pressed" : " up"));
        }
    }

    private static boolean isDown(String[] args) {
        if (args.length != 1 || !(args[0].equals("down") || args[0].equals("up"))) {
            throw new IllegalArgumentException("expected down or up");
        }
        return args[0].equals("down");
    }
}
