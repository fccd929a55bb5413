package marketing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered once with the Application for the marketing SDK; it keeps which activity is in the
 * foreground (null while the app is in the background).
 */
public final class PulsateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static Activity foregroundActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
