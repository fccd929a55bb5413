package app.listeners;

import com.banking.bankinglibrary.activities.fragment.SettingsFragment;

/**
 * Implementers receive the SettingsFragment passed to onSettingsLoaded.
 */
public interface SettingsCallback {
    void onSettingsLoaded(SettingsFragment settingsFragment);
}
