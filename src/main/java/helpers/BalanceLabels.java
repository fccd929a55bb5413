package helpers;

import android.content.Context;

import di.com.commonmodule.datacontainers.WearBalance;

/** Label of the current balance row of a quick balance account. */
public final class BalanceLabels {

    private BalanceLabels() {
    }

    /** Loans show what is still owed; other accounts show their current balance. */
    public static String getOutstandingLabel(Context context, WearBalance balance) {
        String category = balance != null ? balance.getCategory() : null;
        if ("LOAN".equalsIgnoreCase(category) || "TIERED_LOAN".equalsIgnoreCase(category)) {
            return "Outstanding balance";
        }
        return "Current balance";
    }
}
