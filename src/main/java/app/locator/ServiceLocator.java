package app.locator;

import app.flow.nav.FlowNavigator;

/** Entry point of the singleton component to the app's flow navigator. */
public interface ServiceLocator {
    FlowNavigator getStorage();
}
