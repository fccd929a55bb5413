package config;

import app.bridge.util.ServiceLocator;

/** Typed access to the FI and user configurations held by the ServiceLocator registry. */
public final class ConfigurationStore {
    private ConfigurationStore() {
    }

    public static <T> T get(Class<T> type) {
        return ServiceLocator.get(type);
    }

    public static Object getConfiguration(Class<?> type) {
        return ServiceLocator.get(type);
    }
}
