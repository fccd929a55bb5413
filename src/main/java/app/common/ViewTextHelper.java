package app.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import common.EBillSelectListener;

/** Text helpers of the business transfer rows. */
public final class ViewTextHelper {
    private ViewTextHelper() {
    }

    /** Sets the text, hiding the view when there is none. */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** "Available balance $1,234.00" for an account row (100 = from, 101 = to). */
    public static CharSequence getBalanceText(Account account, int requestType) {
        if (account == null) {
            return null;
        }
        String amount = EBillSelectListener.getAmountValue(account);
        return EBillSelectListener.getBalanceText(account) + " " + (amount == null ? "" : Utils.formatCurrency(amount));
    }

    public static String buildAccessibilityText(TextView first, TextView second, TextView third, TextView fourth) {
        return EBillSelectListener.buildAccessibilityText(first, second, third, fourth);
    }
}
