package k4;

/** Handles the navigation taps of the tab bar (see app.navigation.NavigationCallback). */
public interface NavigationCallback extends app.navigation.NavigationCallback {
}
