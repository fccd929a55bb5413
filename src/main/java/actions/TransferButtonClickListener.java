package actions;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;

import app.ui.ClickActionListener2;

/**
 * Transfer button of the transfer screen (kind 4): the checks and the test transfer of
 * ClickActionListener2's transfer branch; the test transfer's success opens the confirmation.
 */
public final class TransferButtonClickListener implements View.OnClickListener {
    public final TransferFragment fragment;
    public final int kind;

    public TransferButtonClickListener(TransferFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        new ClickActionListener2(fragment, kind).onClick(view);
    }
}
