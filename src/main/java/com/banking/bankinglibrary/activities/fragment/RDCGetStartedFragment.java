/*
 * Decides which remote deposit capture start screen to show, based on the registration status
 * cached in SessionManager. onActivityCreated either trusts an intent flag saying the user is
 * registered or sends a registration info request. onRefresh reads the cached container, maps its
 * status to one of the layout constants and renders it. showCurrentLayout is the single renderer:
 * it hides the three panels, then opens DepositCheckActivity, shows the error panel or loads HTML
 * into a WebView. The layout, request type, error flag and terms flag are saved in the instance
 * state so a recreated fragment can pick the same container and layout again.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.p2p.screens.RdcScreen;

import app.common.PreferenceStore;
import app.common.PermissionHelper;
import app.common.DeviceCapabilities;

import app.bridge.util.ServiceLocator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

import session.SessionManager;

import app.ui.DialogClickHandler;

import app.listeners.DialogActionClickListener;
import app.listeners.DialogChoiceListener;
import listeners.DialogButtonListener;
import app.listeners.ClickDispatcher;
import app.listeners.ViewClickDispatcher;
import app.listeners.GenericDialogClickListener;

public class RDCGetStartedFragment extends RdcScreen {

    /**
     * Set by onRefresh, or on restore from the session cache; the two not-registered layouts read
     * its HTML and return early while it is null.
     */
    public RDCAcceptRegistrationDataContainer registrationData;

    // layouts
    public static final int LAYOUT_NONE = 0;
    public static final int DEFAULT_STATE = 0;
    private static final int LAYOUT_ERROR = 1;
    private static final int LAYOUT_REGISTERED = 2;
    private static final int LAYOUT_NOTREGISTERED = 3;
    private static final int LAYOUT_NOTREGISTERED_CUSTOMER_INITIATED = 4;

    public View errorLayout;
    public View notRegisteredLayout; // for NOT_REGISTERED
    public View webViewLayout;     // for NOTREGISTERED_CUSTOMER_INITIATED

    // save instance state elements
    private static final String CURRENT_LAYOUT = "CURRENT_LAYOUT";
    private static final String CURRENT_REQUEST_TYPE = "CURRENT_REQUEST_TYPE";
    private static final String IS_USER_REGISTERED = "IS_USER_REGISTERED";
    private static final String IS_ERROR_RESPONSE_RECEIVED = "IS_ERROR_RESPONSE_RECEIVED";
    private static final String IS_USER_TOC_ACCEPTED = "IS_USER_TOC_ACCEPTED";

    /**
     * -1 matches no case in showCurrentLayout, so rendering before a layout is chosen only hides
     * the panels.
     */
    public int currentLayout = -1;
    /**
     * 1001 while the registration info request is outstanding, -1 otherwise; onRefresh uses it to
     * choose between the registration and acceptance containers.
     */
    public int currentRequestType = -1;
    public boolean userRegistered = false; // for layout LAYOUT_REGISTERED

    public boolean errorResponseReceived = false;
    /**
     * Becomes true once onRefresh handles a response other than request 1001; on restore it
     * selects the acceptance container instead of the registration one.
     */
    public boolean userTocAccepted = false;


    @Override
    public final void onStart() {
        super.onStart();

        // onActivityCreated runs before onStart, so this renders the layout chosen there,
        // including the LAYOUT_REGISTERED case that leaves this screen at once.
        showCurrentLayout();
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        VertifyHardErrors.check(getHostContext());
        showHostDialog(0);

        notRegisteredLayout = findViewByIdSafe(R.id.notregisteredlayout);
        webViewLayout = findViewByIdSafe(R.id.webviewlayout);
        errorLayout = findViewByIdSafe(R.id.error_layout);

        // All panels start hidden; only showCurrentLayout makes one of them visible.
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

        if (savedInstanceState == null) {

            // A true KEY_USER_REGISTERED extra skips the request entirely; a missing or false
            // extra sends the registration info request.
            if (getHostIntent().hasExtra("KEY_USER_REGISTERED") && getHostIntent().getBooleanExtra("KEY_USER_REGISTERED", false)) {
                currentLayout = LAYOUT_REGISTERED;
            } else {
                // Set before the request so that onRefresh knows to read
                // RDCRegistrationDataContainer.
                currentRequestType = 1001;
                startRequest(new RDCRegistrationInfoObj());
            }

        } else {
            currentLayout = savedInstanceState.getInt(CURRENT_LAYOUT);
            currentRequestType = savedInstanceState.getInt(CURRENT_REQUEST_TYPE);
            userRegistered = savedInstanceState.getBoolean(IS_USER_REGISTERED);
            errorResponseReceived = savedInstanceState.getBoolean(IS_ERROR_RESPONSE_RECEIVED);
            userTocAccepted = savedInstanceState.getBoolean(IS_USER_TOC_ACCEPTED);

            // No request is resent on restore; the data comes back from the session cache, keyed
            // by the container class name, and may be null if the cache no longer holds it, in
            // which case the not-registered layouts draw nothing.
            if (userRegistered) {
                currentLayout = LAYOUT_REGISTERED;
            } else {
                // restore the data container matching the last request
                if (!userTocAccepted) {
                    registrationData = (RDCRegistrationDataContainer)SessionManager.getCache().get(RDCRegistrationDataContainer.class.getName());
                } else {
                    registrationData = (RDCAcceptRegistrationDataContainer)SessionManager.getCache().get(RDCAcceptRegistrationDataContainer.class.getName());
                }
            }
        }

        // Checked last so a saved error outranks any layout restored above.
        if (errorResponseReceived) {
            currentLayout = LAYOUT_ERROR;
        }
    }


    @Override
    public final void onRefresh() {
        // Clears the "updateAcc" preference on every refresh, whatever the response holds.
        PreferenceStore.putBoolean("updateAcc", false);

        if (currentRequestType == 1001) {

            registrationData = (RDCRegistrationDataContainer)SessionManager.getCache().get(RDCRegistrationDataContainer.class.getName()) ;
            if (registrationData != null) {
                // Only a non-empty library value changes showFrontGuide: "MANUAL" in any letter
                // case sets it false, anything else sets it true, and null or empty leaves it as
                // it was.
                String library = registrationData.getLibrary();
                if (library != null && library.length() > 0) {
                    showFrontGuide = !library.equalsIgnoreCase("MANUAL");
                }
            }

        } else {
            // Any refresh not tied to request 1001, including one after currentRequestType has
            // been reset to -1, reads the acceptance container and records the terms as accepted.
            registrationData = (RDCAcceptRegistrationDataContainer)SessionManager.getCache().get(RDCAcceptRegistrationDataContainer.class.getName());
            userTocAccepted = true;
        }

        if (registrationData != null) {
            // OK opens the deposit screen, NOT_REGISTERED shows the terms with accept and decline
            // buttons, and PENDING, DISABLED and ERROR show the HTML read-only; any other status,
            // including null, leaves currentLayout unchanged.
            if ("OK".equalsIgnoreCase(registrationData.getRegistrationStatus())) {
                currentLayout = LAYOUT_REGISTERED;
            } else if ("NOT_REGISTERED".equalsIgnoreCase(registrationData.getRegistrationStatus())) {
                currentLayout = LAYOUT_NOTREGISTERED;
            } else if ("PENDING".equalsIgnoreCase(registrationData.getRegistrationStatus())) {
                currentLayout = LAYOUT_NOTREGISTERED_CUSTOMER_INITIATED;
            } else if ("DISABLED".equalsIgnoreCase(registrationData.getRegistrationStatus())) {
                currentLayout = LAYOUT_NOTREGISTERED_CUSTOMER_INITIATED;
            } else if ("ERROR".equalsIgnoreCase(registrationData.getRegistrationStatus())) {
                currentLayout = LAYOUT_NOTREGISTERED_CUSTOMER_INITIATED;
            }
        } else {
            // no registration data found
            showFrontGuide = true;
            // LAYOUT_NONE leaves every panel hidden, since its case draws nothing.
            currentLayout = LAYOUT_NONE;
        }

        showCurrentLayout();

        // show error content
        showErrorLayout();

        // Reset so the next refresh takes the acceptance branch unless a new registration info
        // request sets 1001 again.
        currentRequestType = -1;
    }


    @Override
    public final boolean canShowErrorDialog() {
        // Records the failure in fields that onSaveInstanceState keeps, so the error panel
        // survives recreation, then draws it immediately.
        currentRequestType = -1;
        errorResponseReceived = true;
        currentLayout = LAYOUT_ERROR;
        showCurrentLayout();

        return true;
    }


    @Override
    public final void handleErrorMessage(Message msg) {

        switch (msg.arg1) {

            // For arg1 2008 the error panel is drawn before clearErrorState runs; every message,
            // handled here or not, still reaches the superclass.
            case 2008: {
                canShowErrorDialog();
                clearErrorState();

                break;
            }
            default:
                break;
        }

        super.handleErrorMessage(msg);
    }


    @Override
    public final void restartApp() {
        super.restartApp();
    }

    /**
     * Hides all three panels first so at most one is visible after each call, then draws the panel
     * for currentLayout; LAYOUT_NONE and unknown values leave everything hidden.
     */
    public final void showCurrentLayout() {

        // hide previous visible layout and objects
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

        switch (currentLayout) {

            case LAYOUT_REGISTERED: {

                boolean fromNavigation = false;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                Intent intent = requireActivity().getIntent();

                // StartActivity for bottom navigation handling
                if (intent != null) {
                    fromNavigation = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
                }

                Intent pendingIntent = new Intent(getHostContext(), DepositCheckActivity.class);
                // SINGLE_TOP with REORDER_TO_FRONT brings an existing DepositCheckActivity forward
                // instead of stacking a new copy, and finishHost then closes this screen so Back
                // does not return to it.
                pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // The bottom navigation flag is forwarded only when it is true.
                if (fromNavigation) {
                    pendingIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", fromNavigation);
                }
                
                startActivity(pendingIntent);
                finishHost();

                break;
            }

            case LAYOUT_ERROR: {
                showErrorLayout();
                break;
            }

            case LAYOUT_NOTREGISTERED: {
                if (registrationData == null) {
                    return;
                }

                notRegisteredLayout.setVisibility(View.VISIBLE);

                WebView lastBalWebView = (WebView)findViewByIdSafe(R.id.ifs_webview1);
                String htmlBodyText = registrationData.getXHTML();
                // With "base64" as the encoding argument, WebView expects getXHTML to return the
                // HTML already base64-encoded.
                lastBalWebView.loadData(htmlBodyText, "text/html; charset=utf-8", "base64");

                Button decline = (Button) findViewByIdSafe(R.id.Btn_decline);
                Button accept = (Button) findViewByIdSafe(R.id.Btn_accept);

                // Both buttons pass 4: decline warns (dialog 104), accept sends the acceptance.
                decline.setOnClickListener(new ViewClickDispatcher(this, 4));

                accept.setOnClickListener(new ClickDispatcher(this, 4));

                break;
            }

            case LAYOUT_NOTREGISTERED_CUSTOMER_INITIATED: {
                if (registrationData == null) {
                    return;
                }

                webViewLayout.setVisibility(View.VISIBLE);

                WebView webView = (WebView)findViewByIdSafe(R.id.ifs_webview);
                String htmlBodyText = registrationData.getXHTML();
                webView.loadData(htmlBodyText, "text/html; charset=utf-8", "base64");

                break;
            }

            case LAYOUT_NONE: {
                break;
            }
        }
    }


    @Override
    public final Dialog createDialog(int id) {

        // Fetched for every id, including ids handed to the superclass, so the configuration and
        // its phone object must exist before any dialog is created.
        FISpecificConfiguration api = ServiceLocator.get(FISpecificConfiguration.class);
        String phoneNumberToCall = api.getPhone().getPhoneNumber();

        switch (id) {
            case 104: {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

                builder.setMessage(Utils.getFormattedString(R.string.RDC_warning_text,Utils.getStringResource(R.string.check_deposit_header)))
                        .setCancelable(false)
                        .setTitle(R.string.AlertTitle_Warning)
                        .setNegativeButton(R.string.AlertButton_OK, new DialogButtonListener(this, 2));

                // The call or contact button is added only when a non-empty phone number is
                // configured; tablets label it contact_us and phones label it call_us.
                if (phoneNumberToCall != null && phoneNumberToCall.length() > 0) {
                    builder.setPositiveButton(DeviceCapabilities.isTablet() ? R.string.contact_us
                            : R.string.call_us,
                            new GenericDialogClickListener(this, 1));
                }

                return builder.create();
            }
            case 115:  // Customer Support

                FragmentActivity ic = requireActivity();

                AlertDialog.Builder bldrr = new AlertDialog.Builder(ic);
                final TextView dispMsss = new TextView(ic);
                dispMsss.setTextSize(18);
                dispMsss.setMinimumWidth(220);
                bldrr.setCancelable(false);

                // Tablets show the number after the phone_number label with only a Cancel button,
                // placed in the positive slot; phones show the bare number with both Cancel and
                // Call.
                if (DeviceCapabilities.isTablet()) {

                    String actionMsg = Utils.getStringResource(R.string.phone_number) + phoneNumberToCall;
                    dispMsss.setPadding(0, 40, 0, 0);
                    dispMsss.setGravity(Gravity.CENTER);
                    dispMsss.setText(actionMsg);
                    bldrr.setView(dispMsss);

                    bldrr.setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel), new DialogChoiceListener(this, 3));

                } else {

                    dispMsss.setGravity(Gravity.CENTER_HORIZONTAL);
                    dispMsss.setText(phoneNumberToCall);

                    bldrr.setView(dispMsss);
                    bldrr.setNegativeButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel), new DialogClickHandler(this, 3));
                    bldrr.setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Call), new DialogActionClickListener(this, 1));
                }

                return bldrr.create();

            default:
                return super.createDialog(id);
        }
    }

    // Display errors in the page
    public final void showErrorLayout() {
        // Both conditions are required, so the call from onRefresh draws nothing unless
        // canShowErrorDialog or a restored error state has already set them.
        if (errorResponseReceived && currentLayout == LAYOUT_ERROR) {
            errorLayout.setVisibility(View.VISIBLE);
            TextView line1 = (TextView) findViewByIdSafe(R.id.no_data_line_1);
            TextView line2 = (TextView) findViewByIdSafe(R.id.no_data_line_2);

            line1.setText(Utils.getStringResource(R.string.no_data_try_again_title));
            line2.setText(Utils.getStringResource(R.string.no_data_network_error));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rdc_getstarted_empty_layout, container, false);
        return rootView;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // Clears the shared requested flag whether or not the permission was granted.
                PermissionHelper.requested = false;

                // For request code 5, a grant dials the configured support number straight away; a
                // denial shows the explanation dialog instead.
                if (PermissionHelper.isGranted(grantResults)) {
                    // permission was granted
                    FISpecificConfiguration api = ServiceLocator.get(FISpecificConfiguration.class);
                    Utils.dialPhone(api.getPhone().getPhoneNumber());
                } else {
                    // permission denied, show dialog
                    PermissionHelper.showPermissionDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
                }

                break;
            }


            default:
                break;
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The container itself is not saved; onActivityCreated re-reads it from the session cache,
        // using userTocAccepted to pick which class.
        super.onSaveInstanceState(outState);

        outState.putInt(CURRENT_LAYOUT, currentLayout);
        outState.putInt(CURRENT_REQUEST_TYPE, currentRequestType);
        outState.putBoolean(IS_USER_REGISTERED, userRegistered);
        outState.putBoolean(IS_ERROR_RESPONSE_RECEIVED, errorResponseReceived);
        outState.putBoolean(IS_USER_TOC_ACCEPTED, userTocAccepted);

    }

}
