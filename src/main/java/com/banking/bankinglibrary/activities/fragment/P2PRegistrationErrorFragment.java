/*
 * Shows the P2P registration error screen. It sets fonts on the two text views, attaches listeners
 * to a call button and a back-to-summary button, and hides the call button when the configured
 * phone number is empty or the device cannot place calls. When a permission result with request
 * code 5 arrives, it clears the shared PermissionHelper.requestInProgress flag. It then either
 * dials the configured number or shows the permission-denied dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.p2p.screens.P2PBaseScreen;

import app.common.PermissionHelper;
import app.common.DeviceCapabilities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.bridge.util.ServiceLocator;
import app.view.widgets.CustomFontResolver;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.ui.ClickActionListener;

import app.listeners.P2PRegistrationErrorCallListener;

public class P2PRegistrationErrorFragment extends P2PBaseScreen {
    public Typeface holdTypeface;
    public Typeface detailTypeface;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showHostDialog(0);
        holdTypeface = CustomFontResolver.getTypefaceByIndex(context, 13);
        CustomFontResolver.getTypefaceByIndex(context, 11);
        detailTypeface = CustomFontResolver.getTypefaceByIndex(context, 2);

        ((TextView) findViewByIdSafe(R.id.p2p_detailText)).setTypeface(detailTypeface);
        ((TextView) findViewByIdSafe(R.id.hold_instructions)).setTypeface(holdTypeface);

        Button callBtn = (Button) findViewByIdSafe(R.id.Btn_callus);
        callBtn.setOnClickListener(new P2PRegistrationErrorCallListener(this));
        Button btnBackToSummary = (Button) findViewByIdSafe(R.id.Btn_verifyTosummary);
        btnBackToSummary.setOnClickListener(new ClickActionListener(this, 3));


        // The phone number comes from the FI configuration service each time it is needed;
        // onRequestPermissionsResult reads it again rather than keeping this value in a field.
        FISpecificConfiguration fiSpec = ServiceLocator.getService(FISpecificConfiguration.class);
        String phoneNumberText = fiSpec.getPhone().getPhoneNumber();

        if (TextUtils.isEmpty(phoneNumberText)
                || !DeviceCapabilities.canMakeCalls()) {
            // No phone support so hide the option to call
            callBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored in the inherited rootView field and returned;
        // onActivityCreated runs after this and looks up its buttons and text views through
        // findViewByIdSafe.
        rootView = wrapInflater(inflater).inflate(R.layout.p2p_registration_error_layout, null);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /*
         * Handle incoming callback from permission request.
         * If the request has been granted, dial the configured number.
         * If it has been denied, show an alert.
         */
        if (requestCode == 5) {
            // Clears the static flag shared with P2PRegistrationFragment, which checks it before
            // asking for CALL_PHONE, so a finished request does not block the next one.
            PermissionHelper.requestInProgress = false;

            if (PermissionHelper.isGranted(grantResults)) {
                // re-initiate phone dialing
                FISpecificConfiguration fiConfig = ServiceLocator.getService(FISpecificConfiguration.class);
                // The number is read when the result arrives, so any configuration change between
                // the request and the result is what gets dialed.
                final String phoneNumberText = fiConfig.getPhone().getPhoneNumber();
                Utils.dialPhone(phoneNumberText);
            } else {
                PermissionHelper.showPermissionDialog(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied, true);
            }
            // Only request code 5 is handled; any other code leaves the method without action.
            return;
        }
    }
}
