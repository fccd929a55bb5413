/*
 * Both methods get the configuration object of a given type from ServiceLocator.
 */
package app.config;

import app.bridge.util.ServiceLocator;

/** The FI configuration objects (see ServiceLocator). */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    public static <T> T get(Class<T> type) { return ServiceLocator.get(type); }
    public static <T> T getConfiguration(Class<T> type) { return ServiceLocator.get(type); }
}
