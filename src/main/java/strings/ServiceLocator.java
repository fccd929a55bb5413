package strings;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static String decodeLiteral(int key, String value) {
        return value;
    }

    public static int nextSeed() {
        return 1;
    }
}
