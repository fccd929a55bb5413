/*
 * Builds a padded vertical layout in code with a message and a call button that uses
 * DialPhoneClickListener. The message text falls back in order: the error message in the session's
 * 1028 container, then the mfaKeySuccess intent extra, then the Please_wait string.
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
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.listeners.DialPhoneClickListener;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

/**
 * Status of a second-factor challenge the server ended (mfaKeySuccess DENIED or EXCEEDED): the
 * server's message for the last code checked (1028) and a button that calls the financial institution.
 */
public class MFAOOBStatusFragment extends BaseFragment {

    public static final int CLASS_INIT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(inflater.getContext());
        ErrorDataContainer answer = SessionManager.getInstance().getContainer(1028);
        // A container whose message is null also falls through to the extra. With no container and
        // mfaKeySuccess set to "DENIED", the raw extra value "DENIED" is shown.
        String text = answer != null && answer.getErrorMessage() != null ? answer.getErrorMessage()
                : getActivity().getIntent().getStringExtra("mfaKeySuccess");
        // The Please_wait string is shown only when both sources are null.
        message.setText(text != null ? text : getString(R.string.Please_wait));
        root.addView(message);
        Button call = new Button(inflater.getContext());
        call.setText(R.string.IFF_Header_Text);
        call.setOnClickListener(new DialPhoneClickListener(this));
        root.addView(call);
        rootView = root;
        return root;
    }
}
