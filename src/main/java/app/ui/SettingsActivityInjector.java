/*
 * Declares a single inject call that receives a SettingsActivity.
 */
package app.ui;

import com.banking.bankinglibrary.activities.SettingsActivity;

public interface SettingsActivityInjector {
    void inject(SettingsActivity settingsActivity);
}
