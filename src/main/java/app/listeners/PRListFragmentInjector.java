package app.listeners;

import com.banking.bankinglibrary.activities.fragment.PRListFragment;

public interface PRListFragmentInjector {
    void injectPRListFragment(PRListFragment fragment);
}
