/*
 * A static, insertion-ordered map from theme id to a primary and accent colour. Nothing here fills
 * it, so entries come from whatever code puts into the public map.
 */
package app.theme;

import java.util.LinkedHashMap;
import java.util.Map;

/** Themes the configuration names, keyed by theme id. */
public final class ThemeRegistry {
    /**
     * A LinkedHashMap keeps themes in the order they were added; it is not synchronized.
     */
    public static final Map<String, ThemeEntry> themes = new LinkedHashMap<>();

    private ThemeRegistry() {
    }

    /** One configured theme. */
    public static final class ThemeEntry {
        public final String id;
        public final int primaryColor;
        public final int accentColor;

        public ThemeEntry(String id, int primaryColor, int accentColor) {
            this.id = id;
            this.primaryColor = primaryColor;
            this.accentColor = accentColor;
        }
    }
}
