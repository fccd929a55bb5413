package app.navigation;

/** Handles the navigation taps of a menu or tab bar. */
public interface NavigationCallback {
}
