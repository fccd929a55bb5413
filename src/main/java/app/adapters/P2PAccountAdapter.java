/*
 * Fills a list of peer-to-peer source accounts. Each row shows the account number, nickname and
 * available balance in one shared typeface. A row view is reused when one is passed in, and the
 * account it shows is stored as its tag. The three TextView fields are overwritten on every
 * getView call, so they only ever point at the row drawn last.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.view.widgets.CustomFontResolver;

import java.util.ArrayList;
import java.util.List;

public final class P2PAccountAdapter extends ArrayAdapter {
    public final List<P2PAccountDataContainer> accounts;
    public final LayoutInflater inflater;
    public TextView accountNumberView;
    public TextView accountTypeView;
    public TextView accountAmountView;
    public final Typeface typeface;

    public P2PAccountAdapter(FragmentActivity activity, int list_row_layout, ArrayList accounts) {
        super(activity, list_row_layout, accounts);
        this.accounts = accounts;
        // The typeface is resolved once here and reused for every row.
        this.typeface = CustomFontResolver.getTypefaceByIndex(activity, 13);
        this.inflater = (LayoutInflater) activity.getSystemService(FragmentActivity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int pos) {
        return accounts.get(pos);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        P2PAccountDataContainer account = this.accounts.get(index);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.p2p_sendmoney_popup_from_list_row, null );
        }

        // Storing the account on the row lets code that holds only the view recover which account
        // it shows.
        convertView.setTag(account);
        accountNumberView = (TextView) convertView.findViewById(R.id.p2p_acc_num); 
        accountTypeView = (TextView) convertView.findViewById(R.id.p2p_acc_type); 
        accountAmountView = (TextView) convertView.findViewById(R.id.p2p_acc_amount);

        String accountNumberText = account.getDisplayAccountNumber();
        String primaryAccountNumber =account.getDisplayPrimaryMemberNumber();
        // With primary number "1234" and account number "05" the text becomes "1234:05". An empty
        // or null account number shows the primary number alone, and an empty primary number
        // leaves the account number unchanged.
        if (accountNumberText == null || accountNumberText.equals("")) {
            accountNumberText = primaryAccountNumber;
        } else if (primaryAccountNumber != null && !primaryAccountNumber.equals("")) {
            accountNumberText = primaryAccountNumber + ":" + accountNumberText;
        }

        accountNumberView.setText(accountNumberText); 
        accountTypeView.setText(account.getNickname());
        // The balance amount is converted with toString before formatting, so getAvailableBalance
        // and its amount must be non-null.
        accountAmountView.setText(Utils.formatCurrency(account.getAvailableBalance().getAmount().toString()));
        accountNumberView.setTypeface(typeface);
        accountTypeView.setTypeface(typeface);
        accountAmountView.setTypeface(typeface);
        return convertView;
    }
}
