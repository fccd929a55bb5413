package app.listeners;

import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;

/**
 * Callback that receives the selected DispAttributionFragment.
 */
public interface DispAttributionCallback {

    void onSelected3(DispAttributionFragment fragment);
}
