package app.menu;

import android.app.Activity;
import android.content.Context;

import app.navigation.NavigationCallback;

/** Opens the screens chosen in a menu, from the given context and activity. */
public class MenuNavigator implements NavigationCallback {
    public final Context context;
    public final Activity activity;

    public MenuNavigator(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }
}
