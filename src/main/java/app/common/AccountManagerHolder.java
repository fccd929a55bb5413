/*
 * Static state and helpers for the accounts screen: a shared AccountManagerProvider and header
 * styling stored in public fields that callers set, plus answers computed from each Account and
 * from the AccountsConfiguration and TransferConfiguration that ServiceLocator.get reads from the
 * stored configuration JSON.
 */
package app.common;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountManagerProvider;

import app.bridge.util.ServiceLocator;

/**
 * Holds the DI accounts manager shared by all AccountMapper instances, and answers the
 * account-page presentation questions (header colours, section titles, RegD text, broker/SSO).
 */
public final class AccountManagerHolder {
    /**
     * One provider shared through this field; it stays null until some caller assigns it.
     */
    public static AccountManagerProvider instance;

    /**
     * These styling values are only stored here; until assigned they read as 0, null or false.
     */
    public static int headerColor;
    public static int iconColor;
    public static String backgroundImageUrl;
    public static String footerUrl;
    public static boolean payoffHidden;

    private AccountManagerHolder() {
    }

    private static AccountsConfiguration accountsConfiguration() {
        return ServiceLocator.get(AccountsConfiguration.class);
    }

    public static int getHeaderColor() { return headerColor; }
    public static int getIconColor() { return iconColor; }
    public static String getBackgroundImageUrl() { return backgroundImageUrl; }
    public static String getUrl() { return footerUrl; }
    public static boolean isPayoffHidden() { return payoffHidden; }

    public static boolean isMasked() {
        AccountsConfiguration configuration = accountsConfiguration();
        // Masking follows the accounts configuration; ServiceLocator.get falls back to a default
        // instance when the JSON has no entry.
        return configuration != null && configuration.shouldMaskAccountNumbers();
    }

    public static boolean isExternalBroker(Account account) {
        return account != null && !TextUtils.isEmpty(account.getExternalBroker());
    }

    public static boolean isExternalBrokerAccount(Account account) {
        return isExternalBroker(account);
    }

    public static boolean isSsoAvailable(Account account) {
        return isExternalBroker(account);
    }

    public static String getSsoRequestUrl(Account account) {
        // SSO availability and its URL both come from the external broker value, which doubles as
        // the request URL.
        return isExternalBroker(account) ? account.getExternalBroker() : null;
    }

    public static boolean hasSectionHeaders() {
        return true;
    }

    public static String getPendingSectionTitle() {
        return Utils.getStringResource(R.string.Pending);
    }

    public static String getHistorySectionTitle() {
        return Utils.getStringResource(R.string.accounts_history_posted_title);
    }

    public static String getRegDText(Account account) {
        if (account == null) {
            return null;
        }
        TransferConfiguration configuration = ServiceLocator.get(TransferConfiguration.class);
        // The transfer configuration picks the counter pair: total RegD counts when it asks for
        // them, otherwise transfer counts.
        boolean total = configuration != null && configuration.shouldUseTotalTransferCountForRegD();
        String used = total ? account.getHostTotalRegDCount() : account.getHostTransferCount();
        String max = total ? account.getMaxRegDCount() : account.getMaxTransferCount();
        // A blank used or max count means no RegD line at all, so callers must handle null.
        if (TextUtils.isEmpty(used) || TextUtils.isEmpty(max)) {
            return null;
        }
        // With used "2" and max "6", accounts_reg_d_text is filled with those two values in that
        // order.
        return Utils.getFormattedString(R.string.accounts_reg_d_text, used, max);
    }

    public static String getRegDMessage(Account account) {
        return getRegDText(account);
    }

    public static String getExtraInfo(Account account) {
        return getRegDText(account);
    }
}
