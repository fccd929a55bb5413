package config;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

import app.bridge.util.ServiceLocator;
import session.SessionManager;

/**
 * The user's configuration objects: the navigation the secure configuration (1022) brought for the
 * signed-in user, the others as ServiceLocator finds them.
 */
public final class UserConfigurationLocator {
    private UserConfigurationLocator() {
    }

    public static <T> T getConfiguration(Class<T> type) {
        if (type == Navigation.class) {
            Object user = SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
            if (user != null && ((UserConfigurationDataContainer) user).getNavigation() != null) {
                return type.cast(((UserConfigurationDataContainer) user).getNavigation());
            }
        }
        return ServiceLocator.get(type);
    }
}
