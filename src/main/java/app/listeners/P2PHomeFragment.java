/*
 * Builds the confirmation screen in code: one text row per group of argument keys, then a button
 * wired to an OpenP2PClickListener for this fragment.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;

import app.p2p.screens.P2PBaseScreen;

/** Confirmation of a payment completed after verification, with a way back into P2P. */
public class P2PHomeFragment extends P2PBaseScreen {

    public static final int CLASS_INIT = 0;

    /** The hosting P2P activity, taken when the view is created. */
    public P2PActivity host;

    /**
     * Each inner array is one row, and its non-empty values are joined with single spaces. First
     * name "Ann" and last name "Lee" give "Ann Lee", and an absent last name gives "Ann".
     */
    private static final String[][] ROWS = {
            {"P2P_TO_FIRSTNAME", "P2P_TO_LASTNAME"},
            {"P2P_SENT_TO_TOKEN"},
            {"P2P_SENDMONEY_AMOUNT"},
            {"P2P_FROM_ACCOUNT", "P2P_DISPLAY_ACCOUNT_NUMBER"},
            {"P2P_DELIVERY_SPEED"},
            {"P2P_CONFIRMATION"}
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast here, so a host that is not a P2PActivity throws ClassCastException while the view
        // is built.
        host = (P2PActivity) getActivity();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments();
        if (args != null) {
            for (String[] keys : ROWS) {
                StringBuilder text = new StringBuilder();
                for (String key : keys) {
                    String value = args.getString(key);
                    if (value != null && !value.isEmpty()) {
                        if (text.length() > 0) {
                            text.append(' ');
                        }
                        text.append(value);
                    }
                }
                // A row whose keys are all missing or empty adds no view, so absent details leave
                // no blank lines.
                if (text.length() > 0) {
                    TextView row = new TextView(inflater.getContext());
                    row.setText(text);
                    root.addView(row);
                }
            }
        }
        // The button is added even with no arguments, so the screen always offers a way back into
        // P2P.
        Button done = new Button(inflater.getContext());
        done.setText(R.string.p2p_pay_tab_label);
        done.setOnClickListener(new OpenP2PClickListener(this));
        root.addView(done);
        return root;
    }
}
