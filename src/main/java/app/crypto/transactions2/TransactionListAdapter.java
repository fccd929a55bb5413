/*
 * Shows crypto transactions in a RecyclerView. The diff callback decides which rows change when a
 * new list is submitted, onCreateViewHolder inflates a row and binds its five text views, and
 * onBindViewHolder fills them from the transaction at that position. Each bind also asks the
 * optional listener factory for a fresh click listener for that row's transaction, so tap handling
 * lives outside the adapter.
 */
package app.crypto.transactions2;

import app.banking.transactions.TransactionsFragment;
import app.common.AmountFormatter;
import app.common.ViewFinder;
import app.crypto.databinding.TransactionRowBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.nydig.R;
import com.banking.nydig.network.models.response.CryptoTransactionSide;
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.accounts.select.ListItemClickListener;

public final class TransactionListAdapter extends ListAdapter {
    /**
     * May be null, in which case the adapter attaches no click listener to any row.
     */
    public final TransactionsAdapterListener clickListenerFactory;

    public TransactionListAdapter(TransactionsAdapterListener clickListenerFactory) {
        super(TransactionDiffCallback.DIFF_CALLBACK);
        this.clickListenerFactory = clickListenerFactory;
    }

    @Override
    public final int getItemCount() {
        return getCurrentList().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TransactionViewHolder holder = (TransactionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        CryptoTransactionSummaryModel item = (CryptoTransactionSummaryModel) getCurrentList().get(position);
        // A null item hides the whole row.
        if (item == null) {
            holder.binding.root.setVisibility(View.GONE);
        } else {
            TransactionRowBinding binding = holder.binding;
            // This resets rows that were hidden before recycling.
            binding.root.setVisibility(View.VISIBLE);
            TextView textView = binding.txAmount;
            // The amount is turned into text before formatting, so AmountFormatter receives the
            // numeric string rather than a number.
            String amountString = String.valueOf(item.getAmount());
            Intrinsics.checkNotNullParameter(amountString, "<this>");
            String formattedAmount = AmountFormatter.formatCurrency(amountString);
            Intrinsics.checkNotNullExpressionValue(formattedAmount, "formatCurrency(this)");
            textView.setText(formattedAmount);
            textView = binding.txDate;
            // The created date is requested in the New York zone, which matches the fixed 'ET'
            // suffix in the holder's formatter pattern.
            textView.setText(TransactionViewHolder.dateFormatter.format(item.getCreatedDate("America/New_York")));
            textView = binding.txBtcAmount;
            // Formats to eight decimal places in the default locale, so a quantity of 0.5 is shown
            // as 0.50000000 BTC. A locale with a comma decimal separator prints a comma instead.
            String quantity = String.format("%.8f", Arrays.copyOf(new Object[]
                    {item.getQuantity()}, 1));
            Intrinsics.checkNotNullExpressionValue(quantity, "format(format, *args)");
            textView.setText(quantity + " BTC");
            CryptoTransactionSide type = item.getParsedSide();
            // Sides other than BUY and SELL clear the label, so a recycled row does not keep an
            // earlier row's text.
            switch (type) {
                case BUY:
                    binding.txType.setText(R.string.transaction_bought);
                    break;
                case SELL:
                    binding.txType.setText(R.string.transaction_sold);
                    break;
                default:
                    binding.txType.setText(null);
                    break;
            }
            // Void is checked before pending, so a transaction that is both shows only the void
            // label and the void colours.
            if (item.isVoid()) {
                binding.txStatus.setText(R.string.transaction_void);
                binding.txStatus.setVisibility(View.VISIBLE);
                holder.applyTransactionStyle(binding, true);
            } else if (item.isPending()) {
                binding.txStatus.setText(R.string.transaction_pending);
                binding.txStatus.setVisibility(View.VISIBLE);
                holder.applyTransactionStyle(binding, false);
            } else {
                // Completed rows clear and hide the status and pass false, so the colours and
                // typeface drop any void styling a recycled holder carried.
                binding.txStatus.setText(null);
                binding.txStatus.setVisibility(View.GONE);
                holder.applyTransactionStyle(binding, false);
            }
        }
        TransactionsAdapterListener clickListenerFactory = this.clickListenerFactory;
        if (clickListenerFactory != null) {
            // This also runs for null items, so the factory must accept a null transaction.
            holder.binding.root.setOnClickListener(clickListenerFactory.createClickListener(item));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Object formatter = TransactionViewHolder.dateFormatter;
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent is
        // still passed so the root's layout parameters are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_transaction_list_item, parent, false);
        // viewId always holds the ID being looked up, so a failed lookup is named in the exception
        // below. For example, a missing date view leaves transaction_cell_tx_date in viewId.
        int viewId = R.id.transaction_cell_tx_amount;
        TextView txAmount = (TextView) ViewFinder.findChildView(viewId, itemView);
        if (txAmount != null) {
            viewId = R.id.transaction_cell_tx_btc_amount;
            TextView txBtcAmount = (TextView) ViewFinder.findChildView(viewId, itemView);
            if (txBtcAmount != null) {
                viewId = R.id.transaction_cell_tx_date;
                TextView txDate = (TextView) ViewFinder.findChildView(viewId, itemView);
                if (txDate != null) {
                    viewId = R.id.transaction_cell_tx_status;
                    TextView txStatus = (TextView) ViewFinder.findChildView(viewId, itemView);
                    if (txStatus != null) {
                        viewId = R.id.transaction_cell_tx_type;
                        TextView txType = (TextView) ViewFinder.findChildView(viewId, itemView);
                        if (txType != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            ConstraintLayout root = (ConstraintLayout) itemView;
                            TransactionRowBinding binding = new TransactionRowBinding(root, txAmount, txBtcAmount, txDate, txStatus, txType);
                            return new TransactionViewHolder(binding);
                        }
                    }
                }
            }
        }

        throw new NullPointerException(
                "Missing required view with ID: ".concat(itemView.getResources().getResourceName(viewId)));
    }

    public interface TransactionsAdapterListener {
        ListItemClickListener createClickListener(CryptoTransactionSummaryModel transaction);
    }
}
