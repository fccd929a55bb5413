package app.listeners;

import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;

/**
 * Callback that receives the selected TransferDetailFragment.
 */
public interface TransferDetailCallback {

    void onSelected(TransferDetailFragment fragment);
}
