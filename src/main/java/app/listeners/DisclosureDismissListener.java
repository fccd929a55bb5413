/*
 * Dialog button listener that tells the held disclosure fragment to clear its error state when any
 * button is clicked; the clicked button index is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;

public final class DisclosureDismissListener implements DialogInterface.OnClickListener {
    public final DisclosureFragment fragment;

    public DisclosureDismissListener(DisclosureFragment disclosureFragment) {
        this.fragment = disclosureFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.clearErrorState();
    }
}
