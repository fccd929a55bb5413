package config;

import app.bridge.util.ServiceLocator;

/** The user's configuration objects (see ServiceLocator). */
public final class UserConfigurationLocator {
    private UserConfigurationLocator() {
    }

    public static <T> T getConfiguration(Class<T> type) { return ServiceLocator.get(type); }
}
