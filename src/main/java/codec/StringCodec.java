package codec;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(int key, String value) {
        return value;
    }

    public static int opaqueValue() {
        return 1;
    }
}
