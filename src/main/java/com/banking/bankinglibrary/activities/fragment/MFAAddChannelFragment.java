/*
 * Builds a phone entry field and a Text me button in code; both the button and the editor action
 * go through listener classes given this fragment. onAddChannelClicked strips the entry to digits
 * and sends an SMS request with the PHONE id type for that number. onRefresh2 then passes
 * MFAVerifyCodeActivity to startActivityAndFinish.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.tab.components.PhoneTextView;

import app.listeners.MfaAddChannelClickListener;
import app.listeners.MfaChannelEditorActionListener;

/** Adds a phone number as an out-of-band channel and sends the first code to it. */
public class MFAAddChannelFragment extends BaseLoginFragment {

    public static boolean FLAG;

    public EditText channelInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        channelInput = new PhoneTextView(inflater.getContext());
        channelInput.setId(R.id.tfrAmntEditTxt);
        channelInput.setOnEditorActionListener(new MfaChannelEditorActionListener(this));
        layout.addView(channelInput);
        Button add = new Button(inflater.getContext());
        add.setId(R.id.btn_txtme);
        add.setText(R.string.mfa_text_me);
        add.setOnClickListener(new MfaAddChannelClickListener(this));
        layout.addView(add);
        rootView = layout;
        return layout;
    }

    public final void onAddChannelClicked() {
        // Every non-digit is removed, so "(555) 010-2000" becomes "5550102000". Input with no
        // digits leaves an empty string.
        String number = channelInput.getText().toString().replaceAll("[^0-9]", "");
        // If nothing is left after stripping, an error is shown and no request is sent.
        if (number.isEmpty()) {
            showErrorMessage(R.string.no_phone_destinations_error_message, R.string.mfa_alert_title_sorry);
            return;
        }
        InitOOBwithDestInfoObj request = new InitOOBwithDestInfoObj();
        request.setChannelType("SMS");
        request.setIdType("PHONE");
        request.setContactInfo(number);
        // The digits-only string is what the server receives as the contact.
        startRequest(request);
    }

    @Override
    public void onRefresh2() {
        startActivityAndFinish(new Intent(context, MFAVerifyCodeActivity.class));
    }
}
