/*
 * Base screen that fetches a message of the day and keeps its dialog open across recreation.
 * Subclasses supply refreshData, which runs on each resume and after a message error. On resume a
 * message request is scheduled when the stored timestamp is zero or the launch timer reports it
 * due, and the dialog is reshown while motdDialogOpen is set; the flag is saved to and restored
 * from the instance state bundle under one key.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import app.p2p.screens.BaseFragment;

import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import callbacks.MessageListener;
import app.common.AppLaunchTimes;
import config.MotdDialogHelper;
import app.common.PreferenceStore;
import session.SessionManager;

public abstract class MotdDialogFragment extends BaseFragment implements MessageListener, DialogInterface.OnClickListener {

    /**
     * Cleared by any dialog button click, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    public boolean motdDialogOpen = false;

    public abstract void refreshData();

    @Override
    public final void handleErrorMessage(Message msg) {
        Utils.logError();
        refreshData();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null) {
            motdDialogOpen = bundle.getBoolean("MOTD_DIALOG_IS_OPEN", false);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
        motdDialogOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        // A zero timestamp triggers the request whatever AppLaunchTimes reports.
        if (PreferenceStore.getLong("lastTimeStamp") == 0L || AppLaunchTimes.isDue()) {
            Utils.logError();
            // The fragment is registered under the MOTD key first, then an empty message is posted
            // to the inherited handler to run 500 ms later.
            SessionManager.getInstance().registerListener(AppConstants.MOTD_REQUEST_KEY, this);
            handler.sendEmptyMessageDelayed(0, 500L);
        }
        // Checked after the fetch decision, so a dialog restored from saved state is reshown even
        // when no new request is made.
        if (motdDialogOpen) {
            MotdDialogHelper.show(getActivity(), this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("MOTD_DIALOG_IS_OPEN", motdDialogOpen);
    }
}
