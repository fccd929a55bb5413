/*
 * Builds its layout in code: a text and a button labelled with the FI phone number from
 * FISpecificConfiguration. handleClick dials that number.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;
import app.mfa.channel.OpenSecurityInfoClickListener;

/** Tablet screen explaining secure login, with a button to call the FI. */
public class MFASecurityInfoFragmentTab extends BaseLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.mfa_secure_login);
        layout.addView(text);
        Button call = new Button(inflater.getContext());
        call.setText(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
        call.setOnClickListener(new OpenSecurityInfoClickListener(this));
        layout.addView(call);
        rootView = layout;
        return layout;
    }

    public final void handleClick() {
        // Reads the number again at click time rather than from the button label, so it follows
        // the configuration as it is now.
        Utils.dialPhone(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
    }
}
