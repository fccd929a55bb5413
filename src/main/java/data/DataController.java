package data;

import app.bridge.util.ServiceLocator;

/** Typed access to the FI and user configurations held by the ServiceLocator registry. */
public final class DataController {
    private DataController() {
    }

    public static Object getConfiguration(Class<?> type) {
        return ServiceLocator.get(type);
    }
}
