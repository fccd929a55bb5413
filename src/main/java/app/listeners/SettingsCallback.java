package app.listeners;

import com.banking.bankinglibrary.activities.fragment.SettingsFragment;

/**
 * The fragment component implements it to inject a SettingsFragment.
 */
public interface SettingsCallback {
    void injectSettingsFragment(SettingsFragment settingsFragment);
}
