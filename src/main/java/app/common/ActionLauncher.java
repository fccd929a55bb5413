/*
 * Finishes an activity after sending the user onward: to a given intent, else the navigator's home
 * flow, else the app's launch activity; its Companion reports whether the Epoxy CBS setting is on.
 */
package app.common;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;

import app.bridge.util.ServiceLocator;
import app.flow.nav.FlowNavigator;

/** Leaves the current screen for the given intent, or for the home flow when there is none. */
public final class ActionLauncher {
    public static final Companion Companion = new Companion();

    private ActionLauncher() {
    }

    public static void launch(FlowNavigator navigator, FragmentActivity activity, Intent intent) {
        // Without an activity nothing happens, including no finish.
        if (activity == null) return;
        if (intent != null) {
            activity.startActivity(intent);
        } else if (navigator != null) {
            navigator.openHomeFlow(activity);
        } else {
            Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (home != null) {
                // CLEAR_TOP with NEW_TASK lets an existing launcher activity be reused with the
                // activities above it closed.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(home);
            }
        }
        // Runs on every path once an activity is given, even when no launch intent was found.
        activity.finish();
    }

    /** Whether accounts are loaded through the Epoxy CBS API. */
    public static final class Companion {
        private Companion() {
        }

        public boolean isEnabled() {
            EpoxyCBSConfiguration configuration = ServiceLocator.get(EpoxyCBSConfiguration.class);
            // A missing CBS block counts as disabled.
            return configuration.getCBS() != null && configuration.getCBS().isEnabled();
        }

        public boolean isAccountsEnabled() { return isEnabled(); }
    }
}
