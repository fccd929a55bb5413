package app.text;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static String decode(int key, String value) {
        return value;
    }

    public static int seed() {
        return 1;
    }
}
