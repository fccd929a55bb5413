/*
 * Shows accounts as rows of name, number and balance in a ListView, inflating a row only when no
 * recycled view is given. Each row's tag is set to its Account, and item IDs are simply positions.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

import app.common.AccessibilityHelper;
import app.common.AmountFormatter;

public final class McwAccountListAdapter extends BaseAdapter {

    public List<Account> accounts;
    public Context context;

    public McwAccountListAdapter(Context context, ArrayList accounts) {
        this.accounts = accounts;
        this.context = context;
    }

    public final int getCount() {
        return accounts.size();
    }

    public final Object getItem(int position) {
        return accounts.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView accountNumberTextView;
        TextView accountNameTextView;
        TextView amountTextView;
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.mcw_accounts_row, null);
        }
        // The row layout is set visible on every bind, whatever state the recycled view was left
        // in.
        view.findViewById(R.id.account_row_layout).setVisibility(View.VISIBLE);
        accountNumberTextView = view.findViewById(R.id.account_number);
        accountNameTextView = view.findViewById(R.id.account_name);
        amountTextView = view.findViewById(R.id.account_amount);
        Account account = accounts.get(position);
        // Whoever holds the row view can recover its Account from the tag.
        view.setTag(account);
        String nickName = account.getNickName();

        // The nickname wins when set; a null or empty nickname falls back to the account
        // description.
        accountNameTextView.setText(TextUtils.isEmpty(nickName) ? account.getDescription() :
                nickName);
        accountNumberTextView.setText(account.getDisplayAccNumber());
        // The available balance is shown when the account has one, otherwise the current balance.
        // The same amount drives both the text and its spoken description.
        if (account.hasAvailableBalance()) {
            amountTextView.setText(AmountFormatter.format(account.getAvailableBalance()));
            amountTextView.setContentDescription(AccessibilityHelper.describe(account.getAvailableBalance()));
        } else {
            amountTextView.setText(AmountFormatter.format(account.getCurrentBalance()));
            amountTextView.setContentDescription(AccessibilityHelper.describe(account.getCurrentBalance()));
        }
        return view;
    }
}
