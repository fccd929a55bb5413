/*
 * Clears the host fragment's reference to the Chrome install snackbar once that snackbar is
 * dismissed, whatever the dismiss reason.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

/**
 * Callback listener when SnackBar is dismissed
 */

public final class SnackbarDismissCallback extends Snackbar.Callback {

    public final SsoBrowserFragment host;

    public SnackbarDismissCallback(SsoBrowserFragment host) {
        this.host = host;
    }

    @Override
    public final void onDismissed(Snackbar transientBottomBar, int event) {
        // The event code is ignored. Swipes, timeouts and actions all clear the field.
        this.host.chromeInstallSnackbar = null;
    }

}
