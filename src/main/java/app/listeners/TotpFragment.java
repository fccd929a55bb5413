/*
 * Builds a prompt in code: a text and an OK button that reports the TOTP_PROMPT condition as
 * handled to the host activity.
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
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import app.p2p.screens.BaseFragment;
import listeners.ConditionListener;

/** Post-login prompt about the one-time-passcode (TOTP) login; continuing clears the condition. */
public class TotpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.mfa_secure_login);
        layout.addView(text);
        Button next = new Button(inflater.getContext());
        next.setText(R.string.core_dialog_ok);
        next.setOnClickListener(v -> {
            // The instanceof check also covers a detached fragment, where getActivity returns
            // null, so the tap then does nothing. A host that is not a ConditionListener is
            // ignored in the same way.
            if (getActivity() instanceof ConditionListener) {
                ((ConditionListener) getActivity()).onConditionHandled(
                        PostLoginCondition.PostLoginConditionType.TOTP_PROMPT);
            }
        });
        layout.addView(next);
        return layout;
    }
}
