package config;

import android.view.View;

/** Switches the login views when login is blocked (mode 1): the form hides, the given link shows. */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setVisibility(View view, int mode) {
        if (view != null) {
            view.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        }
    }

    public static void setChildVisibility(View parent, int mode, int childId) {
        if (parent == null) {
            return;
        }
        View child = parent.findViewById(childId);
        if (child != null) {
            child.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
