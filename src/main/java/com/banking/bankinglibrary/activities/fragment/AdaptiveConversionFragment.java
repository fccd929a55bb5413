package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import app.listeners.AdaptiveLogoutListener;
import app.security.vault.SecureStorageManager;
import session.SessionManager;

/** Tells a legacy user that the login has to be converted, then logs out to log in again. */
public class AdaptiveConversionFragment extends BaseLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.legacy_user_error_message);
        layout.addView(message);
        Button button = new Button(inflater.getContext());
        button.setText(R.string.core_dialog_ok);
        button.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setTitle(R.string.NavBarTitle_AdaptiveConversion)
                .setMessage(R.string.legacy_user_error_message)
                .setPositiveButton(R.string.core_dialog_ok, new AdaptiveLogoutListener(this))
                .show());
        layout.addView(button);
        rootView = layout;
        return layout;
    }

    public final void clearSession() {
        SessionManager.getInstance().password = null;
        SecureStorageManager.clearSecureData();
    }
}
