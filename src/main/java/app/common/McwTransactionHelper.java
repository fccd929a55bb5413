/*
 * Keeps one staged transaction (an id, an amount and an expiry) in a store named by the hashed
 * device id, and checks amounts against deposit accounts held in the current session. Staging
 * writes all three values, and hasValidPendingTransaction reads them and drops all three once the
 * expiry has passed. validatePendingAmount returns a numeric code by testing amount, limit,
 * account and balance in a fixed order, using findAccountByIdentifier over getDepositAccounts.
 */
package app.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import tracking.AnalyticsTracker;
import app.bridge.util.SecurityHelper;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import session.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class McwTransactionHelper
{

    /**
     * This is both the smallest amount validatePendingAmount accepts and the step that amounts
     * must be a multiple of: 60 passes and 50 fails.
     */
    public static final int MCW_FREQUENCY_AMOUNT = 20;
    // 48 hours
    private static final long STAGED_TRANSACTION_TIMEOUT_MS = 48 * 3600000L;

    /**
     * stagePendingTransaction writes under these keys, and every reader and clearer must use the
     * same three.
     */
    private static final String KEY_MCW_ID = "KEY_MCW_ID";
    private static final String KEY_MCW_AMT = "KEY_MCW_AMT";
    private static final String KEY_MCW_STAGED_TRANS_TIMEOUT = "KEY_MCW_STAGED_TRANS_TIMEOUT";

    /**
     * Creates a new store object on each call, named by the hashed device id. It returns null when
     * that id is empty, and every caller then treats the transaction as absent.
     */
    public static LaunchTimer getPendingTransactionStore()
    {
        LaunchTimer store = null;

        String hashed = SecurityHelper.getHashedDeviceId();
        if (!TextUtils.isEmpty(hashed))
        {
            store = new LaunchTimer(hashed);
        }

        return store;
    }

    public static boolean hasValidPendingTransaction()
    {
        boolean hasValid = false;
        LaunchTimer pendingTransactionStore = getPendingTransactionStore();
        if (pendingTransactionStore != null)
        {
            // All three keys must be present. A partial set counts as no transaction and is left
            // in place.
            hasValid = pendingTransactionStore.contains(KEY_MCW_STAGED_TRANS_TIMEOUT)
                    & pendingTransactionStore.contains(KEY_MCW_ID)
                    & pendingTransactionStore.contains(KEY_MCW_AMT);

            // An expiry earlier than now removes all three entries and reports the expiry to
            // analytics, so a later call finds nothing.
            if (hasValid) // Found a pending transaction
            {
                // Check to see if it's expired
                if (pendingTransactionStore.prefs.getLong(KEY_MCW_STAGED_TRANS_TIMEOUT,
                        Long.MAX_VALUE) < System.currentTimeMillis())
                {
                    // Clear bad staged trans
                    pendingTransactionStore.remove(KEY_MCW_ID);
                    pendingTransactionStore.remove(KEY_MCW_AMT);
                    pendingTransactionStore.remove(KEY_MCW_STAGED_TRANS_TIMEOUT);
                    AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_EXPIRED);

                    hasValid = false;
                }
            }
        }

        return hasValid;
    }

    /**
     * Returns false and writes nothing unless the store exists, the id is non-empty and the amount
     * is above zero. Expiry, id and amount are committed separately, expiry first, with the expiry
     * set to now plus 48 hours (172,800,000 ms).
     */
    public static boolean stagePendingTransaction(float amount, String compositeId)
    {
        boolean result = false;
        LaunchTimer pendingTransactionStore = getPendingTransactionStore();
        if (pendingTransactionStore != null
                && !TextUtils.isEmpty(compositeId)
                && 0.0f < amount)
        {
            // Store expiry
            final long end = System.currentTimeMillis() + STAGED_TRANSACTION_TIMEOUT_MS;
            final SharedPreferences.Editor editor = pendingTransactionStore.prefs.edit();
            editor.putLong(KEY_MCW_STAGED_TRANS_TIMEOUT, end);
            editor.commit();

            // Store transaction details
            pendingTransactionStore.putString(KEY_MCW_ID, compositeId);
            final SharedPreferences.Editor editor2 = pendingTransactionStore.prefs.edit();
            editor2.putFloat(KEY_MCW_AMT, amount);
            editor2.commit();

            result = true;
        }

        return result;
    }

    /** True when an amount above zero and an account are both chosen. */
    public static boolean isTransactionComplete(float amount, String accountId)
    {
        return 0.0f < amount && !TextUtils.isEmpty(accountId);
    }

    public static void clearPendingTransaction()
    {
        LaunchTimer pendingTransactionStore = getPendingTransactionStore();
        if (pendingTransactionStore != null)
        {
            pendingTransactionStore.remove(KEY_MCW_ID);
            pendingTransactionStore.remove(KEY_MCW_AMT);
            pendingTransactionStore.remove(KEY_MCW_STAGED_TRANS_TIMEOUT);
        }
    }

    public static float getPendingAmount()
    {
        float storedAmount = 0;
        LaunchTimer pendingTransactionStore = getPendingTransactionStore();
        if (pendingTransactionStore != null)
        {
            // An absent amount reads as 0, which validatePendingAmount reports as code 1.
            storedAmount = pendingTransactionStore.prefs.getFloat(KEY_MCW_AMT, 0);
        }

        return storedAmount;
    }

    public static String getPendingTransactionId()
    {
        String storedId = null;
        LaunchTimer pendingTransactionStore = getPendingTransactionStore();
        if (pendingTransactionStore != null)
        {
            storedId = pendingTransactionStore.getString(KEY_MCW_ID);
        }

        return storedId;
    }

    public static String unwrapValue(String originalValue)
    {
        String unwrappedValue = originalValue;

        // If formatting throws, the input is returned unchanged. If the formatted text has fewer
        // than three characters, substring throws and the formatted text is returned whole.
        try
        {
            unwrappedValue = AmountFormatter.format(originalValue);
            // Drop the last three characters
            unwrappedValue = unwrappedValue.substring(0, unwrappedValue.length() - 3);
        }
        catch (Throwable tr)
        {
            Utils.logError();
        }

        return unwrappedValue;
    }

    /**
     * Returns the code of the first failing check: 1 no amount, 2 under 20, 3 above maxAmount, 6
     * missing or unknown account, 5 balance too small, 4 not a multiple of 20, and 0 when all
     * pass. For example, amount 60 with limit 500 and a balance of 100 gives 0, and amount 50 on
     * the same account gives 4.
     */
    public static int validatePendingAmount(float amount, String accountId, float maxAmount)
    {
        if (0.0f == amount) // No transaction set
        {
            return 1;
        }
        else if (MCW_FREQUENCY_AMOUNT > amount) // Under minimum
        {
            return 2;
        }
        else if (maxAmount < amount) // Over limit(s)
        {
            return 3;
        }
        else if (TextUtils.isEmpty(accountId) || findAccountByIdentifier(accountId) == null) // Invalid
        {
            return 6;
        }

        boolean failed = TextUtils.isEmpty(accountId) && 0.0f < amount;
        if (!failed) // Pending transaction
        {
            Account account = findAccountByIdentifier(accountId);
            boolean useCurrent = false;

            if (account != null)
            {
                String available = account.getAvailableBalance();

                // An empty available balance, or exactly "0.00", falls back to the current
                // balance.
                useCurrent = TextUtils.isEmpty(available)
                        || available.equals("0.00");

                if (useCurrent)
                {
                    available = account.getCurrentBalance();
                }

                try
                {
                    // The check passes only when the balance is at least the amount; a parse
                    // failure counts as insufficient balance.
                    failed = !(AmountFormatter.parse(available) >= amount);
                }
                catch (Throwable tr)
                {
                    Utils.logError();

                    failed = true;
                }
            }
            else
            {
                failed = true;
            }
        }

        if (failed) // Insufficient balance
        {
            return 5;
        }

        // 60 / 20 = 3.0 and Math.round gives 3, which is equal, so the amount is valid; 50 / 20 =
        // 2.5 rounds to 3, which is unequal, so the result is code 4.
        boolean exactTokens = 0.0f < (amount / MCW_FREQUENCY_AMOUNT);
        if (exactTokens)
        {
            exactTokens = Math.round(amount / MCW_FREQUENCY_AMOUNT)
                    == (amount / MCW_FREQUENCY_AMOUNT);
        }

        if (!exactTokens) // Invalid token #
        {
            return 4;
        }
        else // Valid
        {
            return 0;
        }
    }

    /**
     * Returns the first deposit account whose identifier equals the given one, or null. The
     * identifier must not be null when any deposit account exists, since equals is called on it.
     */
    public static Account findAccountByIdentifier(String identifier)
    {
        Account account = null;

        ArrayList<Account> accounts = getDepositAccounts();
        for (Account candidate : accounts)
        {
            if (identifier.equals(candidate.getAcctIdentifier()))
            {
                account = candidate;
                break;
            }
        }

        return account;
    }

    public static ArrayList getDepositAccounts()
    {
        ArrayList depositAccounts = new ArrayList();

        AccountDetailsDataContainer bag =
                (AccountDetailsDataContainer)SessionManager.getInstance().getDataContainer(
                        AccountDetailsDataContainer.class.getName());

        List<Account> all = (bag == null) ? Collections.emptyList() : bag.getList();
        for (Account account : all)
        {
            // Keeps deposit accounts that have an available or current balance and an account
            // number with a non-empty plastic card value. A missing data container yields an empty
            // list.
            boolean isValid = Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum()
                    && (account.hasAvailableBalance() || account.hasCurrentBalance())
                    && null != account.getAccountNumber()
                    && !TextUtils.isEmpty(account.getAccountNumber().getPlasticCardValue());

            if (isValid)
            {
                depositAccounts.add(account);
            }
        }

        return depositAccounts;
    }
}
