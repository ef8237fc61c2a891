// Stand-in for Minecraft's KeyMapping: a named key binding with its bound key and held state; loader stand-ins register it.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** The mappings shown in the controls screen: those a loader stand-in registered for a mod. */
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
    }

    /** Stand-in glue: what Fabric's KeyMappingHelper and the loaders' RegisterKeyMappingsEvent do. */
    public static void register(KeyMapping mapping) {
        if (!REGISTERED.contains(mapping)) {
            REGISTERED.add(mapping);
        }
    }

    /** The registered mapping with that name, or null. */
    public static KeyMapping registered(String name) {
        return REGISTERED.stream().filter(mapping -> mapping.name.equals(name)).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
        if (isUnbound()) {
            isDown = false;
        }
    }

    /** Pressed or released; an unbound mapping cannot be pressed. */
    public void setDown(boolean down) {
        isDown = down && !isUnbound();
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(key.getDisplayName());
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
