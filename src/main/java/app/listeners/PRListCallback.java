/*
 * Callback through which a PRListFragment instance is handed to an implementer.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.PRListFragment;

public interface PRListCallback {
    void injectPRListFragment(PRListFragment fragment);
}
