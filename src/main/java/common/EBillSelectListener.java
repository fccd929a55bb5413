package common;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

/** Texts of the account rows on the transfer screen (balance label, amounts, accessibility). */
public final class EBillSelectListener {
    private EBillSelectListener() {
    }

    /** Sets the text, hiding the row when there is none. */
    public static void setRowText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static String getBalanceText(Account account) {
        return account.getAvailableBalance() != null
                ? Utils.getStringResource(R.string.account_details_available_balance_label)
                : Utils.getStringResource(R.string.account_details_current_balance_label);
    }

    public static String getAmountValue(Account account) {
        return account.getAvailableBalance() != null ? account.getAvailableBalance() : account.getCurrentBalance();
    }

    /** A loan row: the next payment when transferring to it (101), else the balance owed. */
    public static String getRowAmount(Account account, int requestType) {
        if (requestType == 101 && !TextUtils.isEmpty(account.getNextPayment())) {
            return account.getNextPayment();
        }
        return account.getCurrentBalance();
    }

    /** A credit card row: the statement balance when paying it (101), else the available amount. */
    public static String getCreditRowAmount(Account account, int requestType) {
        if (requestType == 101 && !TextUtils.isEmpty(account.getLastStateMentBal())) {
            return account.getLastStateMentBal();
        }
        return getAmountValue(account);
    }

    public static String buildAccessibilityText(TextView first, TextView second, TextView third, TextView fourth) {
        StringBuilder builder = new StringBuilder();
        for (TextView view : new TextView[]{first, second, third, fourth}) {
            if (view != null && view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(view.getText())) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(view.getText());
            }
        }
        return builder.toString();
    }
}
