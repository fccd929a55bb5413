/*
 * Opens the current recipient's details in the pay tab as a read-only P2PContactDetailsFragment.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.utils.Utils;

public final class P2PRecipientDetailsClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public P2PRecipientDetailsClickListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        P2PSendMoneyFragment fragment = this.fragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable("p2p_key_contact_entry", fragment.contactEntry);
        // contactEntry must be set before a click; with a null entry, the getId call throws.
        bundle.putString("p2p_key_contact_id", fragment.contactEntry.getId());
        // False opens the details screen read-only, with its inputs disabled and no save button.
        bundle.putBoolean("p2p_key_editable_mode", false);
        fragment.navigationHost.showFragment(Utils.getString(R.string.p2p_pay_tab_tag),
                P2PContactDetailsFragment.class, bundle);
    }
}
