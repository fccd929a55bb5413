/*
 * Null-tolerant string helpers where a flag picks case-sensitive or case-insensitive comparison.
 */
package text;

/** String checks and replacements with optional case-insensitivity. */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Null, empty and whitespace-only text all count as blank.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) return true;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Despite its name, this compares case-sensitively when ignoreCase is false; null equals only
     * null.
     */
    public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
        if (a == null) return b == null;
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) { return equalsIgnoreCase(a, b, ignoreCase); }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (text == null || prefix == null) return false;
        // regionMatches gives false when the prefix is longer than the text; an empty prefix
        // always matches.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** Whether the text equals the other, compared as configured. */
    public static boolean matches(String text, String other, boolean ignoreCase) { return equalsIgnoreCase(text, other, ignoreCase); }

    /**
     * text must not be null; the ignore-case path quotes both pattern and replacement, so regex
     * characters and "$" stay literal.
     */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        if (!ignoreCase) return text.replace(oldValue, newValue);
        return java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(oldValue), java.util.regex.Pattern.CASE_INSENSITIVE)
                .matcher(text).replaceAll(java.util.regex.Matcher.quoteReplacement(newValue));
    }
}
