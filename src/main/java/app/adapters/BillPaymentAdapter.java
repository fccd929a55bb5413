/*
 * Binds a list of bill payment view models to RecyclerView rows that show date, formatted amount
 * and status, each with a content description for screen readers, and posts a selection event with
 * the payment id when a row is tapped. The adapter keeps the list it was given and reads its size
 * on every call, so changes to that list appear only after the RecyclerView is notified. Each
 * holder remembers the payment it last bound, which is how the click handler knows which id to
 * post.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AccessibilityHelper;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import app.events.BillPaymentSelectedEvent;

import java.util.List;

public final class BillPaymentAdapter extends RecyclerView.Adapter {
    public final List<BillPaymentViewModel> payments;
    public final Context context;

    public BillPaymentAdapter(FragmentActivity context, List payments) {
        this.payments = payments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.payments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        PaymentViewHolder holder = (PaymentViewHolder) viewHolder;

        // A position past the end is bound to the last payment instead, e.g. pos 5 in a 3-item
        // list binds index 2.
        if (pos < this.payments.size()) {
            holder.payment = this.payments.get(pos);
        } else {
            holder.payment = this.payments.get(this.payments.size() - 1);
        }

        String dateFormatted = holder.payment.getFormattedDate();
        holder.dateView.setText(dateFormatted);
        holder.dateView.setContentDescription(dateFormatted);
        // The visible text uses the currency formatter, while the content description comes from
        // the accessibility helper, so screen readers get a spoken form of the same amount.
        holder.amountView.setText(Utils.formatCurrency(holder.payment.amount));
        holder.amountView.setContentDescription(AccessibilityHelper.describeAmount(holder.payment.amount));
        holder.statusView.setText(holder.payment.status);
        holder.statusView.setContentDescription(holder.payment.status);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bill_pay_payee_history_item, viewGroup, false);
        return new PaymentViewHolder(v);
    }

    public final class PaymentViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public BillPaymentViewModel payment;
        public TextView dateView;
        public TextView amountView;
        public TextView statusView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView)itemView.findViewById(R.id.payment_date);
            amountView = (TextView)itemView.findViewById(R.id.payment_amount);
            statusView = (TextView)itemView.findViewById(R.id.payment_status);

            // The holder is registered as its own click listener once, when it is created; later
            // binds only swap the payment field.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The payment is read at click time, so the id posted belongs to whatever payment this
            // holder bound most recently.
            Utils.getEventBus().post(new BillPaymentSelectedEvent(payment.paymentId));
        }
    }
}
