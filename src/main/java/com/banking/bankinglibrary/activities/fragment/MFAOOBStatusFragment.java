package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import app.listeners.DialPhoneClickListener;
import app.p2p.screens.BaseFragment;

/**
 * Status of an out-of-band (second device) verification: the message passed in the arguments and
 * a button that calls the financial institution.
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
        String text = getArguments() != null ? getArguments().getString("MESSAGE") : null;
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
