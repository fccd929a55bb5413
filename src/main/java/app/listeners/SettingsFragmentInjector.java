package app.listeners;

import com.banking.bankinglibrary.activities.fragment.SettingsFragment;

/**
 * The fragment component implements it to inject a SettingsFragment.
 */
public interface SettingsFragmentInjector {
    void injectSettingsFragment(SettingsFragment settingsFragment);
}
