package app.hilt;

import android.content.Context;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/** Whether a fragment's context is the Hilt wrapper, i.e. injection can run. */
public final class ContextHelper {

    private ContextHelper() {
    }

    public static boolean isHiltContext(Context context) {
        return context instanceof ViewComponentManager.FragmentContextWrapper;
    }
}
