// Stand-in console output: every line the ./run console prints goes through here, so tests can read it back.
package standin.game;

import java.util.ArrayList;
import java.util.List;

public final class Out {
    private static final List<String> LINES = new ArrayList<>();

    private Out() {
    }

    public static synchronized void line(String text) {
        LINES.add(text);
        System.out.println(text);
    }

    /** "[tag] text", e.g. tag("chat", "Hello"). */
    public static void tag(String tag, String text) {
        line("[" + tag + "] " + text);
    }

    /** A number without a trailing ".0": 0.5, 64, -2.5, 1000.25. */
    public static String num(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        String text = String.format(java.util.Locale.ROOT, "%.3f", value);
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
