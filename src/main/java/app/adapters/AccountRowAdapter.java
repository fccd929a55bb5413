/*
 * Builds one row per account for an ArrayAdapter-backed chooser. Each row is a vertical layout
 * made in code, with a label line above the formatted available balance. The Account is stored as
 * the row's tag so a caller can read it back from the view.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/** Rows of the "deposit into" account chooser: name and masked number, then available balance. */
public final class AccountRowAdapter extends ArrayAdapter<Account> {

    public AccountRowAdapter(Context context, int resource, List<Account> accounts) {
        super(context, resource, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Account account = getItem(position);
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp is turned into pixels and truncated, so density 2.0 gives 24 px and 1.5 gives 18
        // px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        // The nickname falls back to the description, and the next line falls back to an empty
        // string. A null nickname, description "Savings" and number "x1234" give "Savings x1234";
        // all three null give a single space.
        String nickName = account.getNickName() != null ? account.getNickName() : account.getDescription();
        name.setText((nickName != null ? nickName : "") + " " + (account.getDisplayAccNumber() != null ? account.getDisplayAccNumber() : ""));
        row.addView(name);
        TextView balance = new TextView(context);
        // A null balance shows empty text instead of being formatted.
        balance.setText(account.getAvailableBalance() != null ? Utils.formatCurrency(account.getAvailableBalance()) : "");
        row.addView(balance);
        row.setTag(account);
        return row;
    }
}
