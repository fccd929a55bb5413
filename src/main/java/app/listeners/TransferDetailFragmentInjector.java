package app.listeners;

import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;

/**
 * The fragment component implements it to inject a TransferDetailFragment.
 */
public interface TransferDetailFragmentInjector {

    void injectTransferDetailFragment(TransferDetailFragment fragment);
}
