// Stand-in for Minecraft's ItemModelResolver: finds a stack's model through assets/<ns>/items/<path>.json on the classpath.
package net.minecraft.client.renderer.item;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    /**
     * This stub ignores level, entity and seed, whereas Minecraft uses them for item model
     * properties.
     */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                 Level level, LivingEntity entity, int seed) {
        state.clear();
        if (stack.isEmpty()) {
            return;
        }
        Identifier item = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (item == null) {
            return;
        }
        // The item model definition: {"model": {"type": "minecraft:model", "model": "<ns>:item/<name>"}}.
        JsonElement definition = read(item.getNamespace(), "items/" + item.getPath());
        JsonElement model = definition == null || !definition.isJsonObject() ? null
                : definition.getAsJsonObject().get("model");
        // This stub reads only a plain definition's inner model id, so Minecraft's select,
        // condition and composite definitions resolve to nothing.
        JsonElement modelId = model == null || !model.isJsonObject() ? null : ((JsonObject) model).get("model");
        if (modelId == null || !modelId.isJsonPrimitive()) {
            return;
        }
        String id = modelId.getAsString();
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (read(namespace, "models/" + path) != null) {
            state.set(item.toString(), namespace + ":" + path, displayContext);
        }
    }

    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                LivingEntity entity) {
        updateForTopItem(state, stack, displayContext, entity.level(), entity, 0);
    }

    /** assets/<namespace>/<path>.json from the classpath, or null when missing or not JSON. */
    private static JsonElement read(String namespace, String path) {
        String name = "assets/" + namespace + "/" + path + ".json";
        try (InputStream in = ItemModelResolver.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
