package strings;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(int key, String value) {
        return value;
    }
}
