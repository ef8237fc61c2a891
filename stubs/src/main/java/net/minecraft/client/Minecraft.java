// Stand-in for Minecraft's client (net.minecraft.client.Minecraft): its player, level, screen, options and renderers; m_91087_, f_91074_, m_91403_ are Forge's SRG names.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.server.IntegratedServer;

import standin.game.Game;
import standin.game.Hooks;
import standin.game.Out;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final File gameDirectory = new File(".");
    public final GameRenderer gameRenderer;
    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new RenderTarget(window.getWidth(), window.getHeight());
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;
    private boolean shiftDown;

    /** The game directory is the current directory. */
    public Minecraft() {
        instance = this;
        gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    /** Stand-in glue for the game: the client player (null when none), kept under both names. */
    public void setPlayer(LocalPlayer player) {
        this.player = player;
        this.f_91074_ = player;
    }

    /** Stand-in glue for the game: the singleplayer server and the client's connection to it. */
    public void setServer(IntegratedServer server, ClientPacketListener connection) {
        this.singleplayerServer = server;
        this.connection = connection;
    }

    /** Stand-in glue for `shift down|up`. */
    public void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public boolean hasShiftDown() {
        return shiftDown;
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ClientPacketListener m_91403_() {
        return getConnection();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        Out.tag("screen", screen == null ? "closed" : "opened " + screen);
    }

    /** One client tick: the loaders' start hooks, the renderer's tick, the client player's tick, the end hooks. */
    public void tick() {
        Hooks.each(hooks -> hooks.clientTick(this, false));
        gameRenderer.tick();
        if (player != null) {
            player.tick();
        }
        Hooks.each(hooks -> hooks.clientTick(this, true));
    }

    /** Closes the game: stops the server and ends the run. */
    public void stop() {
        Out.tag("client", "stopping");
        Game.stop();
    }
}
