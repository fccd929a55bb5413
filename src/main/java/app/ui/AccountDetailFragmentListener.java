/*
 * Links fragments attached to an AccountDetailActivity back to that activity as they attach. An
 * AccountDetailsFragment gets the activity as accountsHost and is registered as a controller for
 * R.id.prime_frame. A TransactionHistoryFragment gets it as accountSelectionListener, and any
 * other fragment is left untouched.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;

import app.listeners.AccountDetailsFragment;
import app.listeners.TransactionHistoryFragment;

public final class AccountDetailFragmentListener implements FragmentOnAttachListener {

    public final AccountDetailActivity activity;

    /**
     * The same activity instance serves as host and as listener for every fragment this listener
     * sees.
     */
    public AccountDetailFragmentListener(AccountDetailActivity accountDetailActivity) {
        this.activity = accountDetailActivity;
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        AccountDetailActivity accountDetailActivity = this.activity;
        int i = AccountDetailActivity.NO_FLAG;
        if (fragment instanceof AccountDetailsFragment) {
            AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) fragment;
            // The details fragment gets this activity as accountsHost and is then registered against
            // prime_frame, in that order.
            accountDetailsFragment.accountsHost = accountDetailActivity;
            accountDetailActivity.registerController(accountDetailsFragment, R.id.prime_frame);
        } else if (fragment instanceof TransactionHistoryFragment) {
            ((TransactionHistoryFragment) fragment).accountSelectionListener = accountDetailActivity;
        }
    }
}
