/*
 * Keeps captured check images in static fields shared by every screen of this type, keyed by side
 * codes 1001 for the front and 1002 for the back, and gives subclasses ways to clear them, reset
 * the capture flow and return to the get-started activity. Dialog 200 reports low memory and sends
 * the user back to the start; dialog 207 asks to confirm cancelling. A return from another
 * activity either shows the generic error dialog or refreshes the session's activity timers.
 */
package app.p2p.screens;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.common.AppSession;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.utils.Utils;

import app.listeners.CheckDepositFragment;

public abstract class RdcScreen extends BaseFragment {

    /**
     * Static, so the images outlive any one screen instance and stay held until the clear helpers
     * below drop them.
     */
    public static Bitmap frontBitmap, backBitmap;

    public static byte[] frontBytes, backBytes;
    public static byte[] pendingFrontBytes, pendingBackBytes;

    /**
     * All three start true.
     */
    public static boolean showFrontGuide = true, showBackGuide = true, autoCapture = true;

    /**
     * 1001 gives the front image, 1002 the back, and any other code null.
     */
    public static Bitmap getBitmap(int n) {
        switch (n) {
            case 1001:
                return frontBitmap;
            case 1002:
                return backBitmap;
        }
        return null;
    }


    /**
     * Only drops the reference; any other side code changes nothing.
     */
    public static void clearBitmap(int side) {
        switch (side) {
            case 1001:
                if (frontBitmap != null) {
                    frontBitmap = null;
                }
                break;
            case 1002:
                if (backBitmap != null) {
                    backBitmap = null;
                }
                break;

        }
    }


    public static void clearBytes(int side) {
        switch (side) {
            case 1001:
                frontBytes = null;
                break;
            case 1002:
                backBytes = null;
                break;
        }
    }

    @Override
    public void restartApp() {
        // Both images are dropped before the superclass restart; the byte arrays are left as they
        // are.
        clearBitmap(1002);
        clearBitmap(1001);
        CheckDepositFragment.resetState();
        super.restartApp();
    }

    public final void resetCaptureState() {
        onBackPressedHook();
        clearErrorState();
        CheckDepositFragment.resetState();
        RdcScreen.clearBitmap(1002);
        RdcScreen.clearBitmap(1001);
        // Byte arrays are cleared here too, unlike restartApp, which clears only the bitmaps.
        RdcScreen.clearBytes(1002);
        RdcScreen.clearBytes(1001);
    }

    public final void returnToGetStarted() {
        // Clears everything first, then starts the get-started activity with CLEAR_TOP so
        // activities above it are removed, and finishes the host.
        resetCaptureState();
        Intent i = new Intent(getHostContext(), RDCGetStartedActivity.class);
        i.putExtra("KEY_USER_REGISTERED", false);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finishHost();
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case 200: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Error))
                        .setIcon(R.drawable.icon_dialog_alert_holo_light)
                        .setCancelable(true)
                        .setMessage(R.string.out_of_memory)
                        .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> RdcScreen.this.returnToGetStarted()

                        );
                return builder.create();
            }
            case 207: {
                String title = Utils.getStringResource(R.string.AlertTitle_Confirmation);
                String text = Utils.getStringResource(R.string.RDC_cancel_text);
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                // Not cancelable, so the user must choose: Yes resets the capture, No only clears
                // the error state.
                builder.setMessage(text)
                        .setTitle(title).setCancelable(false)
                        .setPositiveButton(R.string.AlertButton_Yes, (dialog, which) ->
                                RdcScreen.this.resetCaptureState()).setNegativeButton(R.string.AlertButton_No, (dialog, which) ->
                        RdcScreen.this.clearErrorState());
                return builder.create();
            }
        }
        return super.createDialog(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result 10004 for request 10003 shows the generic dialog; every other return counts
        // as user activity and refreshes the session timers.
        if (resultCode == 10004 && requestCode == 10003) {
            showGenericDialog();
        } else {
            AppSession.getInstance().resetTimer();
            AppSession.getInstance().markInteraction();
            AppSession.getInstance().lastActivityTime = System.currentTimeMillis();
        }

        // The superclass sees every result, after the handling above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Puts the hosting screen's toolbar into the given mode. */
    public void setupScreen(int mode) {
        if (getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) getActivity()).setScreenMode(mode);
        }
    }

    /** A request of this screen ended: its progress dialog goes away and the screen takes the result. */
    public void onRequestCompleted(boolean clearError) {
        dismissLoadingDialog();
        // clearError is passed straight on to resetState after the dialog is dismissed.
        resetState(clearError);
    }

    /** Releases what the screen holds when it is left. */
    public void cleanUp() {
        dismissLoadingDialog();
    }

    /** Fills a dialog just before it is shown. */
    public void prepareDialog(int id, Dialog dialog) {
        onPrepareDialogById(id, dialog);
    }

    /** The default error dialog of the host. */
    public void showGenericDialog() {
        showDefaultDialog();
    }

    /** The Done button of a deposit screen. */
    public void onDoneClicked() {
        finishHost();
    }
}
