/*
 * Checks whether the device can use Google Play services and an OpenGL ES 2.0 renderer, shows an
 * error dialog when it cannot, and then continues the launch flow or leaves. When the Play Store
 * is present it only sets the attribution text. Otherwise, on first creation, onActivityCreated
 * maps the first failing check to a dialog id, and createDialog turns that id into a Google
 * resolution dialog or a plain message. The OK button, the back key, cancelling a resolution
 * dialog, and resuming after one was dismissed all lead to continueOrExit. continueOrExit picks
 * the next screen from the launch extras and session state, then finishes the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.ActionLauncher;
import app.flow.nav.FlowNavigator;
import app.listeners.InjectableFragment;
import app.p2p.screens.BaseFragment;
import app.p2p.screens.IntentHistoryActivity;
import app.services.PlayServicesUtil;
import session.SessionManager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DispAttributionFragment extends InjectableFragment {

    /**
     * Set when a Google resolution dialog is dismissed. onResume then calls continueOrExit once
     * and clears the flag, so the flow continues when the fragment returns to the foreground.
     */
    public boolean retryOnResume = false;
    /**
     * Passed to ActionLauncher.launch in continueOrExit; this class never assigns it.
     */
    public FlowNavigator flowNavigator;

    /**
     * Not cancelable, with a single OK button wired to RetryClickListener, so closing the message
     * always ends in continueOrExit.
     */
    public final AlertDialog createMessageDialog(int pTitleId, int pMessageId) {
        //Create an appropriate AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.okStatus, new RetryClickListener());
        builder.setTitle(pTitleId);
        builder.setMessage(pMessageId);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
                             Bundle pSavedInstanceState) {

        mRootView = wrapInflater(pInflater).inflate(R.layout.disp_attribution_common, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        boolean showProgressAnimation = SessionManager.getInstance().showProgressAnimation;
        if (!showProgressAnimation) {
            showHostDialog(8);
        } else {
            showHostDialog(0);
        }

        //Get display text
        TextView textView = (TextView) findViewByIdSafe(R.id.attribution_text);

        boolean isPlayStorePresent = PlayServicesUtil.isPlayStorePresent(context);
        if (isPlayStorePresent) {
            // With the Play Store present, only the text is set; no checks run and no dialog is
            // started.
            textView.setText("deprecated");
        } else {
            // The checks run only on first creation, so recreating the fragment does not start the
            // same dialog again.
            if (savedInstanceState == null) {
                // If the availability call throws, errorStatus keeps 1 and
                // googlePlayServicesEnabled below stays false.
                int errorStatus = 1;
                try {
                    errorStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                } catch (Exception e) {
                }

                boolean googlePlayServicesEnabled = false;
                try {
                    googlePlayServicesEnabled = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
                } catch (Exception e) {
                }

                boolean glEsVersionOK = false;
                try {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 is
                    // 2.0. A device reporting 0x30000 passes, while an exception leaves the value
                    // false and leads to dialog 10.
                    glEsVersionOK = activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
                } catch (Exception e) {
                }

                // The ids passed here are resolved into dialogs by createDialog
                if (!glEsVersionOK) {//Version < 2.0
                    startForResultWithCaller(10);
                } else if (errorStatus == ConnectionResult.SERVICE_MISSING) {
                    startForResultWithCaller(40);
                } else if (errorStatus == ConnectionResult.SERVICE_DISABLED) {
                    startForResultWithCaller(60);
                } else if (errorStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    startForResultWithCaller(50);
                } else if (errorStatus == ConnectionResult.SERVICE_INVALID) {
                    startForResultWithCaller(70);
                } else if (!googlePlayServicesEnabled) {
                    startForResultWithCaller(20);
                } else if (!isPlayStorePresent) {
                    startForResultWithCaller(30);
                }
            }
        }

    }

    @Override
    public final Dialog createDialog(int pId) {

        Dialog dialog = null;
        switch (pId) {

            // These ids ask GoogleApiAvailability for its resolution dialog with request code 10,
            // using a freshly read status. When no dialog is returned, the generic message is
            // shown instead.
            case 20:
            case 40:
            case 50:
            case 60: {
                int errorStatus = 1;
                try {
                    errorStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                } catch (Exception e) {
                }
                dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorStatus, 10);
                if (dialog != null) {
                    // Dismissal only sets retryOnResume, leaving continueOrExit to onResume, while
                    // cancelling calls continueOrExit at once.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface pDialog) {
                            retryOnResume = true;
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public final void onCancel(DialogInterface pDialog) {
                            continueOrExit();
                        }
                    });
                } else {
                    dialog = createMessageDialog(R.string.AlertTitle_Sorry,
                        R.string.AlertMessage_gmapv2);
                }
                return dialog;
            }
            // Ids 10 and 30 share the same message dialog, and 70 has its own message for an
            // invalid service.
            case 10:
            case 30:
                return createMessageDialog(R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_gmapv2);
            case 70:
                return createMessageDialog(R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_google_service_invalid);
            default:
                // Any other id goes to the base class, which resolves its own dialogs.
                return super.createDialog(pId);
        }
    }

    @Override
    public final boolean onKeyDownEvent(int pKeyCode, KeyEvent pEvent) {
        boolean handled = false;
        // The switch reads the key code from the event, not pKeyCode; the back key always
        // continues or exits instead of navigating back.
        switch (pEvent.getKeyCode()) {

            case KeyEvent.KEYCODE_BACK:
                continueOrExit();
                handled = true;
                break;
            default:
                handled = super.onKeyDownEvent(pKeyCode, pEvent);
                break;
        }
        return handled;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared after the call, so a later resume does not continue the flow a
        // second time.
        if (retryOnResume) {
            continueOrExit();
            retryOnResume = false;
        }
    }

    public final void continueOrExit() {
        // With launch extras, an active session runs flowNavigator and no session reopens the
        // previous intent. The host is finished in every case.
        Bundle extras = getActivity().getIntent().getExtras();
        // With no launch extras, neither branch runs and the host is only finished.
        if (BaseFragment.isSessionActive() && extras != null) {
            ActionLauncher.launch(flowNavigator, getActivity(), null);
        } else if (!BaseFragment.isSessionActive() && extras != null) {
            Intent intentExt = IntentHistoryActivity.popPreviousIntent(context);
            startActivity(intentExt);
        }
        finishHost();
    }

    /**
     * Backs the OK button of createMessageDialog. It ignores which button was pressed and always
     * calls continueOrExit.
     */
    public final class RetryClickListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface pArg0, int pArg1) {
            continueOrExit();
        }
    }
}
