package app.listeners;

import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;

public interface FragmentInjector2 {
    void injectFragment(BaseLoginFragment fragment);
}
