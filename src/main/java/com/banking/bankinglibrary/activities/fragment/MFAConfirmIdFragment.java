/*
 * Builds one row per number from the MFADataContainer held by the SessionManager. Each row has its
 * call button hidden and a text button bound to that number. sendCode builds an SMS request with
 * the PHONE id type for the number, and onRefresh2 passes MFAVerifyCodeActivity to
 * startActivityAndFinish.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;

import java.util.List;

import session.SessionManager;

/** Lists the phone numbers on file for the second factor; "Text me" sends the code to one (1027). */
public class MFAConfirmIdFragment extends BaseLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        MFADataContainer mfa = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        // A missing container or list leaves a screen with no rows and no message.
        List<String> numbers = mfa == null ? null : mfa.getDisplayNumberList();
        if (numbers != null) {
            for (final String number : numbers) {
                // Inflated against the layout without attaching it, so the row gets LinearLayout
                // params before it is added below.
                View row = inflater.inflate(R.layout.mfa_number_row, layout, false);
                row.findViewById(R.id.btn_callme).setVisibility(View.GONE);
                ((TextView) row.findViewById(R.id.txt_phone_num)).setText(number);
                Button text = row.findViewById(R.id.btn_txtme);
                text.setText(R.string.mfa_text_me);
                // number is final in each pass of the loop, so each button sends its own number.
                text.setOnClickListener(v -> sendCode(number));
                layout.addView(row);
            }
        }
        rootView = layout;
        return layout;
    }

    public final void sendCode(String number) {
        InitOOBwithDestInfoObj request = new InitOOBwithDestInfoObj();
        request.setChannelType("SMS");
        request.setIdType("PHONE");
        // The number is sent exactly as displayed, with no stripping of non-digits.
        request.setContactInfo(number);
        startRequest(request);
    }

    @Override
    public void onRefresh2() {
        startActivityAndFinish(new Intent(context, MFAVerifyCodeActivity.class));
    }
}
