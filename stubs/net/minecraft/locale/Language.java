// Stand-in for Minecraft's language table: the en_us lang files of the loaded mods.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private Language() {}

    public static void load(String modId) {
        String path = "/assets/" + modId + "/lang/en_us.json";
        var stream = Language.class.getResourceAsStream(path);
        if (stream == null) return;
        try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            // Values are kept as written, whereas Minecraft rewrites %d and %f placeholders to %s
            // on load, so here such placeholders stay unfilled.
            JsonParser.parseReader(reader).getAsJsonObject()
                    .entrySet().forEach(entry -> ENTRIES.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** A missing key stands for itself. */
    public static String getOrDefault(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
