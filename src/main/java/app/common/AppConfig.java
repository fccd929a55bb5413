/*
 * Process-wide static holders for app flags, the application context and the crypto settings and
 * user loaded for a session; fields are public and set by other code, and getActiveRewardsCount
 * reads the rewards offer count from PreferenceStore on each call.
 */
package app.common;

import android.content.Context;

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.network.models.response.CryptoUserResponseModel;
import com.banking.nydig.network.models.response.FeatureConfigsModel;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel;

import buttonstyle.ButtonStyle;

/** App-wide settings and the crypto configuration and user loaded for the current session. */
public final class AppConfig {
    /**
     * Read once when the class first loads; a later change in PreferenceStore is not reflected
     * here.
     */
    public static Context appContext = PreferenceStore.appContext();

    public static boolean demoEnabled;
    public static boolean httpSimEnabled;
    public static boolean shouldRefresh;
    /**
     * The only flag that starts true; the others start false.
     */
    public static boolean useGeoLocations = true;

    // crypto (NYDIG) configuration and user
    public static FeatureConfigsModel featureConfigs;
    /**
     * Pairs of same-typed fields are separate storage; nothing here keeps them in step, so read
     * the one its writer sets.
     */
    public static FeatureConfigsModel featureConfigsModel;
    public static TradingWidgetModel tradingWidgetModel;
    public static TradingWidgetModel tradeWidgetConfigsModel;
    public static UserTradeConfigsModel userTradeConfigs;
    public static UserTradeConfigsModel userTradeConfigsModel;
    public static RegistrationWidgetModel registrationWidgetModel;
    public static RegistrationWidgetModel regWidgetConfigsModel;
    public static CryptoUserResponseModel cryptoUser;
    public static CryptoUserAccountResponseModel cryptoUserAccount;
    public static ButtonStyle buttonStyle;
    public static String fiName;
    public static String genericSupportText;
    public static String regSupportText;
    public static String sellAllCutOffPercentage;
    public static String cancelButtonText;

    private AppConfig() {
    }

    public static CryptoUserResponseModel getCryptoUser() { return cryptoUser; }

    /**
     * These checks test tradeWidgetConfigsModel and userTradeConfigsModel, not tradingWidgetModel
     * or userTradeConfigs.
     */
    public static boolean isTradeWidgetConfigsModelInitialized() { return tradeWidgetConfigsModel != null; }

    public static boolean isUserTradeConfigsModelInitialized() { return userTradeConfigsModel != null; }

    /**
     * Copies the shared style reference once at class load.
     */
    public static style.DialogStyle defaultDialogStyle = common.AppConfigStyles.defaultDialogStyle;

    /** Number of active purchase rewards offers stored by the rewards list. */
    public static int getActiveRewardsCount() { return PreferenceStore.getInt("activeRewardsCount"); }
}
