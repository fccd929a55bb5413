package app.listeners;

import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;

/**
 * The fragment component implements it to inject a DispAttributionFragment.
 */
public interface DispAttributionCallback {

    void injectDispAttributionFragment(DispAttributionFragment fragment);
}
