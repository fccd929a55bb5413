package decode;

/** Decoder of the app's obfuscated strings: decodes nothing and returns the text as given. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(int key, String text) { return text; }

    public static int seed() { return 1; }
}
