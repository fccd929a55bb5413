/*
 * Shows unpaid e-bills as RecyclerView rows and opens the e-bill management screen when one is
 * tapped. Each bind hands the bill at that position to the holder's setData. setData fills the
 * payee name, a masked account number looked up from the payee id, the formatted due amount and
 * the formatted due date. The holder keeps the bound bill, so its click handler sends that same
 * bill, with its payee id and name, to the activity it starts.
 */
package app.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfigProvider;
import app.listeners.ActivityResultHandler;
import app.listeners.BillPayFragment;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import java.util.ArrayList;
import java.util.List;

public final class EBillAdapter extends RecyclerView.Adapter
{
    /**
     * The click path only checks this for null and then casts it, so rows do nothing on tap while
     * it is null.
     */
    public OnEBillClickListener listener;
    public List<EBill> bills;

    /**
     * Keeps the given list rather than a copy of it. It must not be null, because getItemCount
     * reads its size.
     */
    public EBillAdapter(final List bills, final OnEBillClickListener listener)
    {
        this.bills = bills;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return bills.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because onCreateViewHolder only ever creates EBillViewHolder instances.
        final EBillViewHolder castedHolder = (EBillViewHolder)holder;
        final EBill item = bills.get(position);
        castedHolder.setData(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.unpaid_ebill_row_layout, parent, false);
        return new EBillViewHolder(view);
    }

    public interface OnEBillClickListener
    {
        void onEBillClick(EBill bill);
    }

    public final class EBillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public EBill bill;
        public TextView payeeNameText;
        public TextView accountNumberText;
        public TextView dueAmountText;
        public TextView dueDateText;
        public ImageView iconView;

        public EBillViewHolder(final View itemView)
        {
            super(itemView);
            // The whole row is the click target, and taps go to this holder's onClick.
            itemView.setOnClickListener(this);

            payeeNameText = (TextView)itemView.findViewById(R.id.bill_pay_payee_name);
            accountNumberText = (TextView)itemView.findViewById(R.id.bill_pay_payee_account_number);
            dueAmountText = (TextView)itemView.findViewById(R.id.bill_due_amount);
            dueDateText = (TextView)itemView.findViewById(R.id.bill_due_date_value);
            iconView = (ImageView)itemView.findViewById(R.id.ebill_icon);
        }

        public void setData(final EBill item)
        {
            final List<String> lines = new ArrayList<String>();
            final String startDate = item.getReceivedDate();
            final String billId = item.getBillId();
            final String paymentStatus = item.getPaymentStatus();
            final String dueDate = item.getDueDate();
            final String minDue = item.getMinDueAmount();
            final String totalDue = item.getDueAmount();
            String displayPayeeName = item.getPayeeName();
            // Stored so onClick acts on the bill last bound to this recycled holder.
            bill = item;
            // A missing payee name is shown and announced as empty text, so no name is left over
            // from an earlier bind.
            if(displayPayeeName == null)
            {
                displayPayeeName = "";
            }

            payeeNameText.setText(displayPayeeName);
            payeeNameText.setContentDescription(displayPayeeName);

            // The account number comes from the payee found by id, not from the bill. When no
            // payee matches, the field is cleared.
            final Payee payee = AppConfigProvider.findPayee(item.getPayeeId());
            String accountNumberString = "";
            if(payee != null)
            {
                final String payeeActSuffix = payee.getPayeeAccNumber();
                accountNumberString = Utils.maskValue(payeeActSuffix);
            }
            accountNumberText.setText(accountNumberString);
            accountNumberText.setContentDescription(accountNumberString);

            String dueAmount = item.getDueAmount();
            // Only a non-empty amount goes through the currency formatter; a null or empty amount
            // clears the field.
            if(!TextUtils.isEmpty(dueAmount))
            {
                dueAmount = Utils.formatCurrency(dueAmount);
            }
            else
            {
                dueAmount = "";
            }

            dueAmountText.setText(dueAmount);
            dueAmountText.setContentDescription(dueAmount);

            final String formatDueDate = BillPayEBillViewModel.formatDueDate(dueDate);
            dueDateText.setText(formatDueDate);
            dueDateText.setContentDescription(formatDueDate);

            // The tint is reapplied on every bind, so the icon uses the current theme colour.
            iconView.setColorFilter(ThemeColors.getIconTintColor());
        }

        @Override
        public void onClick(final View v)
        {
            if(listener != null)
            {
                final EBill selectedBill = bill;
                // The click path needs the listener to be an ActivityResultHandler whose target is
                // a BillPayFragment; any other listener type fails this cast.
                final BillPayFragment fragment = (BillPayFragment)((ActivityResultHandler)listener).target;
                // Closes the fragment's sheet dialog, if there is one, before the next screen
                // opens.
                if(fragment.sheetDialog != null)
                {
                    fragment.sheetDialog.dismiss();
                }

                final Intent intent = new Intent(fragment.getHostContext(), BillPayManageEBillActivity.class);
                intent.putExtra("PAYEE_ID", selectedBill.getPayeeId());
                intent.putExtra("PAYEE_DISPLAY_NAME", selectedBill.getPayeeName());
                // The whole bill is passed as an extra, so EBill must be Parcelable or
                // Serializable for this putExtra overload to apply.
                intent.putExtra("UNPAID_BILL", selectedBill);
                // The activity is started from the hosting activity, so the result is delivered
                // there under request code 109.
                fragment.requireActivity().startActivityForResult(intent, 109);
            }
        }
    }
}
