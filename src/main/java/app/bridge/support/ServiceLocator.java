package app.bridge.support;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static String decode(int key, String value) {
        return value;
    }
}
