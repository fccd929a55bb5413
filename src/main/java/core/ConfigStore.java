package core;

import app.bridge.util.ServiceLocator;

/** Typed access to the FI and user configurations held by the ServiceLocator registry. */
public final class ConfigStore {
    private ConfigStore() {
    }

    public static <T> T get(Class<T> type) {
        return ServiceLocator.get(type);
    }

    public static Object getConfiguration(Class<?> type) {
        return ServiceLocator.get(type);
    }
}
