package labels;

/** Null-safe helpers for configured labels and texts. */
public final class LabelResolver {
    private LabelResolver() {
    }

    /** The configured label, or "" when none is configured. */
    public static String resolve(String label) { return label == null ? "" : label; }

    public static boolean isNotEmpty(String text) { return text != null && !text.isEmpty(); }

    public static boolean isValidId(String id) { return isNotEmpty(id); }

    /** A value that is missing is exempt from being shown. */
    public static boolean isExempt(String value) { return value == null || value.trim().isEmpty(); }

    /** Replaces every occurrence of the placeholder; a null text gives null. */
    public static String replace(String text, String placeholder, String value) {
        if (text == null || placeholder == null || placeholder.isEmpty()) return text;
        return text.replace(placeholder, value == null ? "" : value);
    }

    public static String format(String text, String placeholder, String value) { return replace(text, placeholder, value); }
}
