package app.listeners;

import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;

public interface SRTViewFragmentInjector {
    void injectSRTViewFragment(SRTViewFragment fragment);
}
