/*
 * Builds its layout in code: a PhoneControl, a send button and an info button. The send button
 * runs addChannel, which turns the entered digits into an SMS out-of-band request started through
 * the base fragment. onRefresh2 moves on to code verification.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.tab.components.PhoneControl;

import app.mfa.channel.MfaAddChannelPhoneListener;
import app.mfa.channel.OpenMfaInfoClickListener;

/** Tablet screen adding a phone number as an out-of-band channel. */
public class MFAAddChannelFragmentTab extends BaseLoginFragment {

    /**
     * Created in onCreateView; addChannel reads it, so it must not run before the view exists.
     */
    public PhoneControl phoneControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneControl = new PhoneControl(inflater.getContext());
        phoneControl.setListener(new MfaAddChannelPhoneListener(this));
        layout.addView(phoneControl);
        Button send = new Button(inflater.getContext());
        send.setText(R.string.mfa_secure_login);
        send.setOnClickListener(v -> addChannel());
        layout.addView(send);
        Button info = new Button(inflater.getContext());
        info.setText(R.string.more_button_login);
        info.setOnClickListener(new OpenMfaInfoClickListener(this));
        layout.addView(info);
        // No layout resource is inflated, so rootView holds the code-built layout.
        rootView = layout;
        return layout;
    }

    public final void addChannel() {
        String number = phoneControl.getDigits();
        // An empty field, or text without any digits since getDigits strips the rest, shows an
        // error and sends nothing.
        if (number.isEmpty()) {
            showErrorMessage(R.string.no_phone_destinations_error_message, R.string.mfa_alert_title_sorry);
            return;
        }
        InitOOBwithDestInfoObj request = new InitOOBwithDestInfoObj();
        request.setChannelType("SMS");
        request.setIdType("PHONE");
        // The bare digits are sent, e.g. "(555) 123-4567" sends "5551234567".
        request.setContactInfo(number);
        startRequest(request);
    }

    @Override
    public void onRefresh2() {
        startActivityAndFinish(new Intent(context, MFAVerifyCodeActivity.class));
    }
}
