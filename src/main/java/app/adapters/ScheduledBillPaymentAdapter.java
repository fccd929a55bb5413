/*
 * Lists bill payments under sticky section headers and shows each payment's payee nickname,
 * account number and amount. Rows are grouped by header id: every past payment shares id 0, and
 * other rows are grouped by the hash of their header text. The header view shows that text on the
 * theme's header background colour. Past payments are drawn in italics, and other rows in the
 * normal typeface.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.AccessibilityHelper;
import stickyheaders.HeaderViewProvider;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.List;

public final class ScheduledBillPaymentAdapter extends ArrayAdapter<BillPaymentViewModel> implements HeaderViewProvider
{
    public LayoutInflater inflater;

    public ScheduledBillPaymentAdapter(final Context context, final List<BillPaymentViewModel> data)
    {
        super(context, 0, data);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getHeaderView(final int position, View headerView, final ViewGroup parent)
    {
        final BillPaymentViewModel item = getItem(position);
        // A header view passed in is reused, and its text and background are set again for the
        // current position.
        if(headerView == null)
        {
            headerView = this.inflater.inflate(R.layout.bill_pay_list_items_header, parent, false);
        }

        final TextView headerText = (TextView)headerView.findViewById(R.id.bill_pay_items_header_text);
        headerText.setText(item.getHeaderText());
        headerText.setContentDescription(item.getHeaderText());
        headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());

        return headerView;
    }

    @Override
    public long getHeaderId(final int position)
    {
        final BillPaymentViewModel item = getItem(position);
        // All past payments return 0, so they fall under one header whatever their header text.
        // Other payments with equal header text get the same id and so share a header.
        return item.isPastPayment() ? 0:item.getHeaderText().hashCode();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final BillPaymentViewHolder holder;
        if(convertView == null)
        {
            holder = new BillPaymentViewHolder();

            convertView = this.inflater.inflate(R.layout.bill_pay_scheduled_payment_row, parent, false);
            holder.nickNameText = (TextView)convertView.findViewById(R.id.bill_pay_payee_nick_name);
            holder.accountNumberText = (TextView)convertView.findViewById(R.id.bill_pay_payee_account_number);
            holder.amountText = (TextView)convertView.findViewById(R.id.bill_pay_scheduled_payment_amount);

            convertView.setTag(holder);
        }
        else
        {
            holder = (BillPaymentViewHolder)convertView.getTag();
        }

        final BillPaymentViewModel data = getItem(position);
        final boolean isPastPayment = data.isPastPayment();
        // Both branches set the typeface, because a recycled row may still be in italics from a
        // past payment.
        if(isPastPayment)
        {
            holder.nickNameText.setTypeface(null, Typeface.ITALIC);
            holder.accountNumberText.setTypeface(null, Typeface.ITALIC);
            holder.amountText.setTypeface(null, Typeface.ITALIC);
        }
        else
        {
            holder.nickNameText.setTypeface(null, Typeface.NORMAL);
            holder.accountNumberText.setTypeface(null, Typeface.NORMAL);
            holder.amountText.setTypeface(null, Typeface.NORMAL);
        }

        holder.nickNameText.setText(data.payeeNickName);
        holder.nickNameText.setContentDescription(data.payeeNickName);

        // The account number goes into a template that puts a leading space before it.
        holder.accountNumberText.setText(Utils.getFormattedString(R.string.string_with_leading_space, data.getAccountNumber()));
        holder.accountNumberText.setContentDescription(Utils.getFormattedString(R.string.string_with_leading_space, data.getAccountNumber()));

        holder.amountText.setText(Utils.formatCurrency(data.amount));
        // The screen shows the currency-formatted amount, while accessibility services read a
        // separate description built from the raw amount.
        holder.amountText.setContentDescription(AccessibilityHelper.getAmountDescription(data.amount));

        return convertView;
    }

    /**
     * Kept in each row's tag so that recycled rows reuse these view lookups.
     */
    public static final class BillPaymentViewHolder
    {
        public TextView accountNumberText;
        public TextView amountText;
        public TextView nickNameText;
    }
}
