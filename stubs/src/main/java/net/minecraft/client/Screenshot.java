// Stand-in for Minecraft's Screenshot: writes a blank PNG of the render target's size (nothing is rendered) and reports it.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

import standin.game.Out;

public final class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale,
                            Consumer<Component> messageConsumer) {
        int width = Math.max(1, target.width / downscale);
        int height = Math.max(1, target.height / downscale);
        File file = new File(new File(gameDirectory, "screenshots"), name);
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
            Out.tag("screenshot", "screenshots/" + name + " " + width + "x" + height + " (blank: nothing is rendered)");
            // This stub sends a literal English message, whereas Minecraft sends the translatable
            // screenshot.success text with a clickable file name.
            messageConsumer.accept(Component.literal("Saved screenshot as " + name));
        } catch (IOException e) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
