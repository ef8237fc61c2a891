// Stand-in for Minecraft's Component: chat / tooltip text, literal or translated, with styled siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: translated through Language, arguments filled in, then the siblings' text. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, new Object[0]);
    }

    /** Arguments fill %s (in turn) and %1$s (by position) in the translation; a Component argument gives its text. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
