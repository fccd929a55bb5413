package format;

/** Cleans a text field read from a quick balance response. */
public final class FieldFormatter {

    private FieldFormatter() {
    }

    /** The value without surrounding white space; null stays null. */
    public static String format(String value) {
        return value == null ? null : value.trim();
    }
}
