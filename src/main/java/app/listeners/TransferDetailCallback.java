package app.listeners;

import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;

/**
 * The fragment component implements it to inject a TransferDetailFragment.
 */
public interface TransferDetailCallback {

    void injectTransferDetailFragment(TransferDetailFragment fragment);
}
