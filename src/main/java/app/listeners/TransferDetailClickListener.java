/*
 * Handles a click on the transfer detail screen by opening TransferActivity and then closing the
 * current screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;

public final class TransferDetailClickListener implements View.OnClickListener {
    public final TransferDetailFragment fragment;

    public TransferDetailClickListener(TransferDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TransferDetailFragment fragment = this.fragment;
        int i = TransferDetailFragment.DEFAULT_VALUE;
        // Built from the fragment's stored context field rather than from the clicked view.
        Intent intent = new Intent(fragment.context, TransferActivity.class);
        // The activity is started before closeScreen, while the fragment can still start
        // activities.
        this.fragment.startActivity(intent);
        this.fragment.closeScreen();
    }
}
