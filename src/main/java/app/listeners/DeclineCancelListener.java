package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;

/** Dismisses the decline confirmation of a disclosure; the disclosure stays on screen. */
public final class DeclineCancelListener implements DialogInterface.OnClickListener {

    public final DisclosureFragment fragment;

    public DeclineCancelListener(DisclosureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
