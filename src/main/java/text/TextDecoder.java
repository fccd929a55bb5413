package text;

/** Decoder of the app's obfuscated strings: decodes nothing and returns the text as given. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(int key, String text) { return text; }

    public static int seed() { return 1; }
}
