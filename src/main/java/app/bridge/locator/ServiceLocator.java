package app.bridge.locator;

/** Hidden-string helper: decodes nothing, each string is returned as given. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static String decodeString(int key, String value) {
        return value;
    }

    public static int randomSeedValue() {
        return 1;
    }
}
