package common;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(int key, String value) {
        return value;
    }

    public static int seed() {
        return 1;
    }
}
