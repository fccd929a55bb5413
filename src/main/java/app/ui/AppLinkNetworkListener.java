/*
 * Network event listener for an AppLinkActivity: each handled message, whatever its content, makes
 * ActionLauncher.launch run with the activity's actionHandler, the activity itself and a null
 * third argument.
 */
package app.ui;

import android.os.Message;

import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;

import app.common.ActionLauncher;

public final class AppLinkNetworkListener implements NetworkEventListener {

    public final AppLinkActivity activity;

    public AppLinkNetworkListener(AppLinkActivity appLinkActivity) {
        this.activity = appLinkActivity;
    }

    @Override
    public final void handleNetworkMessage(Message message) {
        ActionLauncher.launch(this.activity.actionHandler, this.activity, null);
    }
}
