// Stand-in console: reads ./run commands, one a line, and runs the registered handlers.
package standin.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Console {
    public interface Command {
        void run(String[] args);
    }

    private static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    private Console() {
    }

    public static void register(String name, Command command) {
        COMMANDS.put(name, command);
    }

    /** Runs one console line; '#' starts a comment. */
    public static void exec(String line) {
        int hash = line.indexOf('#');
        String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
        if (text.isEmpty()) {
            return;
        }
        String[] words = text.split("\\s+");
        Command command = COMMANDS.get(words[0]);
        if (command == null) {
            Out.line("unknown command: " + words[0]);
            return;
        }
        try {
            command.run(Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            Out.line("error: " + e);
        }
    }

    public static void exec(String... lines) {
        for (String line : lines) {
            exec(line);
        }
    }

    public static void run(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            exec(line);
        }
    }
}
