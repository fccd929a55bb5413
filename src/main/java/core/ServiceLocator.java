package core;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static String decode(int key, String value) {
        return value;
    }

    public static String resolve(int key, String value) {
        return value;
    }

    public static int keyBase() {
        return 1;
    }
}
