/*
 * Shows a list of items as text rows in a RecyclerView and, on a tap, records the matching billing
 * cycle on an e-bill enrollment form. Each row's holder keeps the bound item, writes its toString
 * into the TextView and handles its own clicks. The click path casts the stored listener to
 * BillingCyclePopupItemHandler and reaches the form through it. It then updates the form's billing
 * cycle and cycle label and dismisses the form's dialog.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel;

import java.util.ArrayList;
import java.util.List;

import billpay.enrollment.form.EBillEnrollmentForm;
import billpay.enrollment.form.EBillEnrollmentForm.BillingCyclePopupItemHandler;

public final class BillingCycleAdapter extends RecyclerView.Adapter {

    public List<?> items;
    public int layoutResId;
    /**
     * ID of the TextView inside the row layout; 0 means the inflated row itself is the TextView.
     */
    public int textViewId;
    /**
     * Declared with the interface type, but the click handler casts it to
     * BillingCyclePopupItemHandler, so any other implementation fails on the first tap.
     */
    public BillingCycleListener listener;

    public interface BillingCycleListener<T> {
        void onItemClick(int position, View v);
    }

    public BillingCycleAdapter(ArrayList arrayList, int layoutResId, int textViewId, BillingCyclePopupItemHandler listener) {
        this.items = arrayList;
        this.layoutResId = layoutResId;
        this.textViewId = textViewId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new TextItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
        // The item is kept on the holder so its click handler can read what this row was last
        // bound to.
        viewHolder.item = this.items.get(position);
        viewHolder.textView.setText((viewHolder.item).toString());
        viewHolder.textView.setContentDescription(viewHolder.item.toString());
    }

    /**
     *
     * The ViewHolder with a public field for a TextView
     */
    public final class TextItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener{
        public T item;
        public TextView textView;

        public TextItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.textView = view.findViewById(BillingCycleAdapter.this.textViewId);

            // A textViewId of 0 takes the whole row as the TextView, and a row that is not a
            // TextView then fails the cast, which becomes an IllegalStateException. Any other ID
            // must be found in the layout or a RuntimeException is thrown.
            try {
                if (BillingCycleAdapter.this.textViewId == 0) {
                    this.textView = (TextView) view;
                } else {
                    this.textView = view.findViewById(BillingCycleAdapter.this.textViewId);
                    if (this.textView == null) {
                        throw new RuntimeException("Failed to find view with ID " + BillingCycleAdapter.this.textViewId + " in item layout");
                    }
                }
            } catch (ClassCastException cce) {
                Utils.logError();
                throw new IllegalStateException("TextArrayRecyclerViewAdapter requires the resource ID to be a TextView", cce);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing without a listener; otherwise the item's text is the only key
            // used to find the billing cycle.
            if ( listener != null) {
                Object selected = item;
                BillingCyclePopupItemHandler handler = (BillingCyclePopupItemHandler) listener;
                EBillEnrollmentForm form = handler.form;
                String value = selected.toString();
                // Map the selected text back to its billing cycle, monthly when nothing matches
                EBillEnrollmentViewModel.BillingCycleEnum cycle;
                // Each comparison uses the enum constant's toString, so the rows must be built
                // from the same strings for a tap to pick anything other than the fallback.
                if (EBillEnrollmentViewModel.BillingCycleEnum.ANNUALLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.ANNUALLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.SEMI_ANNUALLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.SEMI_ANNUALLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.QUATERLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.QUATERLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.BI_MONTHLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.BI_MONTHLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.MONTHLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.MONTHLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.SEMI_MONTHLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.SEMI_MONTHLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.BI_WEEKLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.BI_WEEKLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.WEEKLY.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.WEEKLY;
                } else if (EBillEnrollmentViewModel.BillingCycleEnum.NOT_SPECIFIED.toString().equals(value)) {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.NOT_SPECIFIED;
                } else {
                    cycle = EBillEnrollmentViewModel.BillingCycleEnum.MONTHLY;
                }
                // The cycle is written straight onto the form's field, and the label is refreshed
                // only if the form has one.
                form.billingCycle = cycle;
                TextView cycleView = form.cycleTextView;
                if (cycleView != null) {
                    cycleView.setText(selected.toString());
                }
                // get() is checked before dismissing, since the reference may hold no dialog.
                if (form.dialogRef.get() != null) {
                    form.dialogRef.get().dismiss();
                }
            }

        }
    }
}
