// Stand-in engine behind NeoForge's ModConfigSpec and Forge's ForgeConfigSpec: a TOML config file of defined values.
package standin.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import standin.game.Out;

/**
 * The values a builder defined, each with its path, default, comment and (for integers) range. {@link #load}
 * writes the file with defaults and comments when it is missing, else reads it, puts back the default for a
 * missing, wrong-typed or unreadable value, clamps an out-of-range integer into its range, and rewrites the file
 * when it corrected anything. {@link #reload} does the same with the file last loaded.
 */
public class TomlConfig {
    private final List<Value<?>> values;
    private Path file;

    protected TomlConfig(List<Value<?>> values) {
        this.values = values;
    }

    /** config/&lt;modid&gt;-&lt;type&gt;.toml under the game directory (the current one). */
    public static Path path(String modId, String type) {
        return Path.of("config", modId + "-" + type + ".toml");
    }

    public void load(Path file) {
        this.file = file;
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException | RuntimeException e) {
                Out.tag("config", file + " unreadable (" + e.getMessage() + "): defaults written");
            }
        }
        boolean corrected = read == null;
        for (Value<?> value : values) {
            Object raw = null;
            try {
                raw = read == null ? null : read.get(value.path);
            } catch (RuntimeException e) {
                // a section that is not a table: the value is missing
            }
            Object correct = value.correct(raw);
            if (read != null && !correct.equals(raw)) {
                Out.tag("config", "corrected " + String.join(".", value.path) + ": "
                        + (raw == null ? "missing" : raw) + " -> " + correct);
                corrected = true;
            }
            value.current = correct;
        }
        if (corrected) {
            write();
        }
    }

    public void reload() {
        if (file == null) {
            throw new IllegalStateException("config was never loaded");
        }
        load(file);
    }

    private void write() {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (Value<?> value : values) {
            out.set(value.path, value.current);
            if (!value.comment.isEmpty()) {
                out.setComment(value.path, value.comment);
            }
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                TomlFormat.instance().createWriter().write(out, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One defined value; {@link #get} reads it once the file was loaded. */
    public static class Value<T> {
        private List<String> path;
        private String comment;
        private T def;
        private Integer min;
        private Integer max;
        private Object current;

        @SuppressWarnings("unchecked")
        public T get() {
            if (current == null) {
                throw new IllegalStateException("config value " + String.join(".", path) + " read before the config loaded");
            }
            return (T) current;
        }

        private Object correct(Object raw) {
            if (min == null) {
                return def.getClass().isInstance(raw) ? raw : def;
            }
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return def;
            }
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }
    }

    /** Sections (push / pop), comments for the next value, and the values themselves. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        private final List<String> section = new ArrayList<>();
        private final List<Value<?>> values = new ArrayList<>();
        private String comment = "";

        public B push(String name) {
            section.add(name);
            return (B) this;
        }

        public B pop() {
            section.remove(section.size() - 1);
            return (B) this;
        }

        public B comment(String... lines) {
            comment = String.join("\n", lines);
            return (B) this;
        }

        /** Fills a value of the spec's own type; min and max are null for a non-integer. */
        protected <T, V extends Value<T>> V define(V value, String name, T def, Integer min, Integer max) {
            Value<T> v = value;
            v.path = new ArrayList<>(section);
            v.path.add(name);
            v.comment = comment;
            v.def = def;
            v.min = min;
            v.max = max;
            comment = "";
            values.add(v);
            return value;
        }

        protected List<Value<?>> values() {
            return values;
        }
    }
}
