/*
 * Takes a BaseLoginFragment so its dependencies can be injected into it.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;

public interface BaseLoginFragmentInjector {
    void injectFragment(BaseLoginFragment fragment);
}
