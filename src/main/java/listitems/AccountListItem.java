/*
 * Wraps one Account as a picker row: the identifier, name, number, type and category are read from
 * the account each time they are asked for. The amount column shows its balance as currency.
 * getTarget hands back the same account object, and every row reports type 0 and is selectable.
 */
package listitems;

import android.content.Context;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.schedule.transfer.ListItem;

/** One of the customer's accounts in the transfer picker (mode 100 = from, 101 = to). */
public class AccountListItem extends ListItem {
    private final Account account;
    public final int mode;

    public AccountListItem(Account account, int mode) {
        this.account = account;
        this.mode = mode;
    }

    @Override public int getType() { return 0; }
    @Override public String getId() { return account.getAcctIdentifier(); }
    @Override public String getDisplayName() { return TransferUtils.getAccountDisplayName(account); }
    @Override public String getAccountNumber() { return account.getDisplayAccNumber(); }
    @Override public String getAccountType() { return account.getAccountType(); }
    /**
     * A null category becomes the empty string, so callers never receive null here.
     */
    @Override public String getAccountCategory() { return account.getCategory() == null ? "" : account.getCategory(); }
    @Override public Object getTarget() { return account; }
    @Override public boolean isSelectable() { return true; }

    @Override
    public TransferUtils.AmountColumn getAmountColumn(Context context) {
        // The available balance wins when present, and the current balance is used only when it is
        // null; with both null the column shows an empty text.
        String balance = account.getAvailableBalance() != null ? account.getAvailableBalance() : account.getCurrentBalance();
        String text = balance == null ? "" : Utils.formatCurrency(balance);
        // The same text fills both fields of the amount column.
        return new TransferUtils.AmountColumn(text, text);
    }
}
