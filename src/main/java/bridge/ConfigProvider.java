package bridge;

/** Reads a configuration section from the configuration registry. */
public final class ConfigProvider {

    private ConfigProvider() {
    }

    public static Object getConfiguration(Class<?> type) {
        return app.bridge.util.ServiceLocator.getConfiguration(type);
    }
}
