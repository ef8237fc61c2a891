// Stand-in glue: the Fabric loader's start of the mod (metadata, mixin configs, entrypoints) and its game-event points.
package standin.fabric;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import standin.game.Hooks;
import standin.game.Out;
import standin.mixin.MixinSetup;

public final class FabricLauncher {
    private FabricLauncher() {
    }

    /**
     * Reads fabric.mod.json, adds its mixin configs before any Minecraft class is loaded, runs the "main" and then
     * (singleplayer, so always a client) the "client" entrypoints, and hooks Fabric's events into the game.
     */
    public static void boot() {
        JsonObject meta = readMetadata();
        String id = meta.get("id").getAsString();
        List<String> mixins = strings(meta.get("mixins"));
        // Each mixins entry must be a plain string here; Fabric Loader also accepts an object that
        // names a config and an environment, and such an entry throws in this stub.
        mixins.forEach(MixinSetup::addConfig);
        Out.tag("fabric", "mixin configs of " + id + ": " + String.join(", ", mixins));

        JsonObject entrypoints = meta.has("entrypoints") ? meta.getAsJsonObject("entrypoints") : new JsonObject();
        // Entrypoints must be plain class names as well; Fabric also takes objects with an adapter
        // and a value, and Class::member references, and both fail here.
        List<String> main = strings(entrypoints.get("main"));
        List<String> client = strings(entrypoints.get("client"));
        for (String name : main) {
            ((ModInitializer) construct(name)).onInitialize();
        }
        for (String name : client) {
            ((ClientModInitializer) construct(name)).onInitializeClient();
        }
        Out.tag("fabric", "loaded " + id + " " + meta.get("version").getAsString()
                + " (entrypoints: main " + main + ", client " + client + ")");

        Hooks.add(new FabricHooks());
    }

    private static JsonObject readMetadata() {
        try (InputStream in = FabricLauncher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
    }

    /** A JSON array of class or config names (plain strings); absent gives none. */
    private static List<String> strings(JsonElement element) {
        List<String> names = new ArrayList<>();
        if (element != null) {
            element.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
        }
        return names;
    }

    private static Object construct(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct entrypoint " + className, e);
        }
    }

    /** Fires Fabric API's events at the game stand-in's points. */
    private static final class FabricHooks implements Hooks {
        @Override
        public void serverTickEnd(MinecraftServer server) {
            // Fabric also has START_SERVER_TICK, which this stub never invokes.
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }

        @Override
        public void afterDeath(LivingEntity entity, DamageSource source) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
        }

        @Override
        public void loggedOut(ServerPlayer player) {
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, player.level().getServer());
        }

        @Override
        public void serverStopped(MinecraftServer server) {
            ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        }

        @Override
        public void configReload() {
            Out.tag("fabric", "no config reload event: Fabric reads the config once, at start");
        }

        @Override
        public void clientTick(Minecraft minecraft, boolean end) {
            // Only the end of the client tick fires; Fabric's START_CLIENT_TICK is never invoked
            // in this stub.
            if (end) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            }
        }

        @Override
        public void tooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
            ItemTooltipCallback.EVENT.invoker().getTooltip(stack, context, flag, lines);
        }
    }
}
