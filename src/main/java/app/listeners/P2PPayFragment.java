/*
 * Lists, in KEYS order, one text line for each of those keys present in the arguments.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.p2p.screens.P2PBaseScreen;

/** Pay-tab summary of a payment that is on hold: confirmation, amount, accounts and recipient from the arguments. */
public class P2PPayFragment extends P2PBaseScreen {

    private static final String[] KEYS = {"P2P_CONFIRMATION", "P2P_SENDMONEY_AMOUNT", "P2P_FROM_ACCOUNT",
            "P2P_DISPLAY_ACCOUNT_NUMBER", "P2P_DELIVERY_SPEED", "P2P_SENT_TO_TOKEN", "P2P_PAYMENT_STATUS"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments();
        for (String key : KEYS) {
            // Values are read untyped and shown through String.valueOf, so numbers and other
            // objects print via toString. Null values and missing keys are skipped, and with no
            // arguments the layout stays empty. An empty string still adds an empty line.
            Object value = args == null ? null : args.get(key);
            if (value != null) {
                TextView line = new TextView(inflater.getContext());
                line.setText(String.valueOf(value));
                layout.addView(line);
            }
        }
        return layout;
    }
}
