// Stand-in for Minecraft's MutableComponent: a Component whose style and siblings can be added to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    /** Literal text, or the translation key when args is not null. */
    private final String text;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }
    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : format(Language.getInstance().getOrDefault(text)));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = ARGUMENT.matcher(pattern);
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(pattern, end, matcher.start());
            end = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) {
                out.append(args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]));
            } else {
                out.append(matcher.group());
            }
        }
        return out.append(pattern.substring(end)).toString();
    }

    @Override
    public String toString() {
        // Here toString gives the displayed text, siblings included; the game's MutableComponent
        // gives a debug form of its contents, style and siblings.
        return getString();
    }
}
