/*
 * Copies the FI settings from the app settings response into the shared settings instance and
 * persists selected ones through AppLaunchTimes. When settings are present, five values are
 * recorded; then the stored preferences are wiped, and AppLaunchTimes.pendingValues is written in
 * their place and emptied.
 */
package app.net.response;

import android.content.SharedPreferences;

import app.common.AppLaunchTimes;
import app.common.LaunchTimer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.FISettings;
import http.HttpResponse;

/**
 * Parser of initial settings for the app. The settings are stored in the shared
 * {@link AppSettingsDataContainer} instance.
 */
public final class AppSettingsParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(final HttpResponse response) throws Exception {
        AppSettingsDataContainer dataContainer = serializer.read(AppSettingsDataContainer.class,
                                                                 new String(response.body));
        FISettings fiSettings = dataContainer.getFiSettings();
        // Set even when fiSettings is null, which replaces any earlier shared settings with null.
        AppSettingsDataContainer.getInstance().setFiSettings(fiSettings);
        if (fiSettings != null) {
            AppLaunchTimes.recordSetting("transferVerifySourceFunds",
                                         fiSettings.getTransferVerifySourceFund());
            AppLaunchTimes.recordSetting("checkImagingEnabled", fiSettings.getCheckImagingEnabled());
            AppLaunchTimes.recordSetting("checkImagingFormat", fiSettings.getCheckImagingFormat());
            AppLaunchTimes.recordSetting("checkImagingDaysToExpire",
                                         fiSettings.getCheckImagingDaysToExpire());
            AppLaunchTimes.recordSetting("depositSlipEnabled",
                                         fiSettings.getDepositSlipImageEnabled());
        }
        // Clear the stored preferences, then write the collected values and empty the collection
        synchronized (AppLaunchTimes.class) {
            // The locks are taken class first, then store; other code holding both should take
            // them in this order. For holders of the class lock, the clear, the write and the
            // emptying run as one step.
            LaunchTimer store = AppLaunchTimes.store;
            synchronized (store) {
                SharedPreferences.Editor editor = store.preferences.edit();
                editor.clear();
                // commit writes synchronously, so the old keys are gone before writeAll runs.
                editor.commit();
            }
            AppLaunchTimes.store.writeAll(AppLaunchTimes.pendingValues);
            AppLaunchTimes.pendingValues.clear();
        }
        // Null is returned; the settings are reached through
        // AppSettingsDataContainer.getInstance().
        return null;
    }
}
