package viewapi;

import android.view.View;

/** Sets a view's visibility the way transitions do, without a layout request. */
public final class ViewTransitionHelper {
    private ViewTransitionHelper() {
    }

    public static void setTransitionVisibility(int visibility, View view) { view.setTransitionVisibility(visibility); }
}
