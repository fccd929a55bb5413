package app.mfa.channel;

import android.view.View;

import com.banking.bankinglibrary.tab.fragment.MFASecurityInfoFragmentTab;

/**
 * {@link View.OnClickListener} that forwards clicks to the security info fragment
 */
public final class OpenSecurityInfoClickListener implements View.OnClickListener {

    public final MFASecurityInfoFragmentTab tab;

    public OpenSecurityInfoClickListener(MFASecurityInfoFragmentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        // Every view bound to this listener goes to the same handler. The clicked view is ignored.
        tab.handleClick();
    }
}
