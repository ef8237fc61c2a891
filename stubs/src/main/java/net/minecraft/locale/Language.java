// Stand-in for Minecraft's Language: the en_us translations of every assets/<namespace>/lang/en_us.json on the
// classpath (directories; the build's classes and resources are directories).
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    private static Map<String, String> load() {
        Map<String, String> translations = new HashMap<>();
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // Roots inside jars are skipped, so only lang files in classpath directories load.
                // Minecraft's client gathers its lang files through resource packs instead.
                if (!"file".equals(root.getProtocol())) {
                    continue;
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(root.toURI()))) {
                    for (Path namespace : namespaces) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (Files.isRegularFile(file)) {
                            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                    translations.put(entry.getKey(), entry.getValue().getAsString());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return translations;
    }
}
