/*
 * Handles a click on a disclosure dialog by rejecting the disclosure: it clears the fragment's
 * pending-accept flag, then submits the reject constant through the same fragment it was built
 * with.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;

public final class DisclosureRejectListener implements DialogInterface.OnClickListener {

    public final DisclosureFragment fragment;

    public DisclosureRejectListener(DisclosureFragment disclosureFragment) {
        this.fragment = disclosureFragment;
    }

    /**
     * The dialog and button index are ignored, so every button wired to this listener rejects.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DisclosureFragment disclosureFragment = this.fragment;
        disclosureFragment.acceptPending = false;
        disclosureFragment.submitDisclosure(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
    }
}
