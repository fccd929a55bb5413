/*
 * Handles a dialog button press for one of five hosting fragments, with kind fixed at construction
 * choosing both the fragment's expected type and the action. Kinds 0 and 3 end a biometric prompt,
 * one opening the fingerprint settings screen and the other declining; kind 1 resumes a transfer,
 * kind 2 confirms a date picker, and any other kind confirms deleting all geofence logs. The
 * fragment must match the kind or the cast throws ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment;
import app.banking.datepicker.DatePickerFragment;
import app.fingerprint.FingerprintSettingsPresenter;
import home.offers.HomeFragment;
import tracking.AnalyticsTracker;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 3 select a specific case; any other value falls to the geofence log handler.
     */
    public final int kind;
    public final Fragment fragment;

    public DialogClickListener2(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            // Kind 0: analytics records the face unlock or the fingerprint learn-more state,
            // depending on device support; the prompt is marked shown and the feature seen, the
            // options menu is invalidated, and then the settings activity starts.
            case 0:
                AccountDetailsFragment fragment = (AccountDetailsFragment) this.fragment;
                if (BiometricUtils.isFaceUnlockSupported(fragment.getHostContext())) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_LEARNMORE);
                } else {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_LEARNMORE);
                }
                FingerprintSettingsPresenter.getInstance().getClass();
                FingerprintSettingsPresenter.markPromptShown();
                Utils.markFeatureSeen("fingerprint_feature");
                fragment.requireActivity().invalidateOptionsMenu();
                fragment.startActivity(new Intent(fragment.requireContext(), FingerPrintSettingsActivity.class));
                return;
            case 1:
                // Kind 1: resetState is called before proceed on the transfer fragment.
                TransferFragment transferFragment = (TransferFragment) this.fragment;
                transferFragment.resetState();
                transferFragment.proceed();
                return;
            case 2:
                DatePickerFragment pickerFragment = (DatePickerFragment) this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pickerFragment, "");
                // Kind 2: when a date listener is set, it gets the picker's current year,
                // zero-based month (DatePicker.getMonth) and day; each read of datePicker throws
                // if that property was never initialised. The fragment is dismissed whether or not
                // a listener is set.
                DatePicker.OnDateChangedListener listener = pickerFragment.dateChangedListener;
                if (listener != null) {
                    DatePicker datePicker = pickerFragment.datePicker;
                    if (datePicker == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("datePicker");
                        throw null;
                    }
                    int year = datePicker.getYear();
                    DatePicker datePicker2 = pickerFragment.datePicker;
                    if (datePicker2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("datePicker");
                        throw null;
                    }
                    int month = datePicker2.getMonth();
                    DatePicker datePicker3 = pickerFragment.datePicker;
                    if (datePicker3 != null) {
                        listener.onDateChanged(datePicker, year, month, datePicker3.getDayOfMonth());
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("datePicker");
                        throw null;
                    }
                }
                pickerFragment.dismiss();
                return;
            case 3:
                // Kind 3: logs a decline event for face unlock or fingerprint, depending on device
                // support, marks the prompt shown and dismisses the dialog itself, not a fragment.
                HomeFragment homeFragment = (HomeFragment) this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeFragment, "");
                Context applicationContext = homeFragment.getHostContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext()");
                if (BiometricUtils.isFaceUnlockSupported(applicationContext)) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_PROMPT_DECLINE);
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_PROMPT_DECLINE);
                }
                FingerprintSettingsPresenter.getInstance().getClass();
                FingerprintSettingsPresenter.markPromptShown();
                dialogInterface.dismiss();
                return;
            default:
                PulsateDebugGeofenceLogListFragment pulsateDebugGeofenceLogListFragment = (PulsateDebugGeofenceLogListFragment) this.fragment;
                // Default: the fragment, dialog and button index are forwarded unchanged to the
                // static onDeleteAllConfirmed.
                PulsateDebugGeofenceLogListFragment.onDeleteAllConfirmed(pulsateDebugGeofenceLogListFragment, dialogInterface, i);
                return;
        }
    }
}
