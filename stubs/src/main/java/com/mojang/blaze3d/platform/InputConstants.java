// Stand-in for Minecraft's InputConstants: keyboard keys by code and by name ("key.keyboard.r"); letters and digits only.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);
    private static final String PREFIX = "key.keyboard.";

    private InputConstants() {
    }

    /** A key by its name, e.g. "key.keyboard.r"; UNKNOWN for any other name. */
    public static Key getKey(String name) {
        String rest = name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : "";
        boolean plain = rest.length() == 1 && rest.charAt(0) < 128 && Character.isLetterOrDigit(rest.charAt(0));
        // A letter's or digit's key code is its upper-case ASCII code.
        return plain ? Type.KEYSYM.getOrCreate(rest.toUpperCase(Locale.ROOT).charAt(0)) : UNKNOWN;
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) {
            return keyCode == UNKNOWN.value ? UNKNOWN : new Key(this, keyCode);
        }
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }

        /** What the controls screen shows for the key: "R". */
        public String getDisplayName() {
            return value == -1 ? "Not Bound" : String.valueOf((char) value);
        }
    }
}
