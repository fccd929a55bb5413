/*
 * Builds an explanation text and a call button in code. The button's label is the financial
 * institution's phone number, read from FISpecificConfiguration through ServiceLocator, and its
 * click goes to SecurityInfoCallClickListener with this fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import app.bridge.util.ServiceLocator;
import app.listeners.SecurityInfoCallClickListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;

/** Explains secure login and lets the user call the FI. */
public class MFASecurityInfoFragment extends BaseLoginFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.mfa_secure_login);
        layout.addView(text);
        Button call = new Button(inflater.getContext());
        // Precondition: ServiceLocator must return a configuration with a phone, because each
        // getter's result is used directly.
        call.setText(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
        call.setOnClickListener(new SecurityInfoCallClickListener(this));
        layout.addView(call);
        rootView = layout;
        return layout;
    }
}
