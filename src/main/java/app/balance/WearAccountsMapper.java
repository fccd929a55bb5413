/*
 * Keeps only the accounts whose quick balance flag is "true" and copies a fixed set of their
 * fields, each formatted, into one Wearable DataMap per account. It then wraps that list in an
 * outer DataMap with the time it was built.
 */
package app.balance;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.Map;

import app.model.AccountsResponse;
import format.FieldFormatter;

/** Builds the balances data item sent to the watch from an accounts response. */
public final class WearAccountsMapper {

    /**
     * These are the keys copied from each account map, and each is reused unchanged as the key in
     * the account's DataMap.
     */
    private static final String[] FIELDS = {"id", "displayName", "accountNumber", "currentBalance", "availableBalance",
            "category", "nextPaymentAmount", "nextPaymentDate", "lastStatementBalance", "hidden"};

    private WearAccountsMapper() {
    }

    /** The accounts shown in quick balance under "balanceDataMap", and the time it was built under "timeStamp". */
    public static DataMap toDataMap(AccountsResponse response) {
        ArrayList<DataMap> accounts = new ArrayList<>();
        for (Map<String, String> account : response.accounts) {
            // Boolean.parseBoolean gives false for null and for any text other than "true" (case
            // ignored), so an account without the flag is skipped.
            boolean enabled = Boolean.parseBoolean(account.get("quickBalanceEnabled"));
            if (!enabled) {
                continue;
            }
            DataMap map = new DataMap();
            for (String field : FIELDS) {
                String value = account.get(field);
                // An absent field is left out of the DataMap rather than stored as null, and only
                // present values pass through FieldFormatter.
                if (value != null) {
                    map.putString(field, FieldFormatter.format(value));
                }
            }
            // Only enabled accounts reach this line, so the flag is always stored as true.
            map.putBoolean("quickBalanceEnabled", true);
            accounts.add(map);
        }
        DataMap dataMap = new DataMap();
        dataMap.putDataMapArrayList("balanceDataMap", accounts);
        // The time is wall-clock milliseconds as decimal text, so two maps built from the same
        // response still differ in this key.
        dataMap.putString("timeStamp", Long.toString(System.currentTimeMillis()));
        return dataMap;
    }
}
