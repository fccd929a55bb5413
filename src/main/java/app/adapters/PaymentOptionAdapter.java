/*
 * Lists bill pay delivery options in a RecyclerView and acts on the one tapped. Each row shows
 * method, fee, delivery label and delivery date, hiding any that are empty, plus an icon when the
 * option asks for it. A tap reaches the owning bill pay fragment through the listener and closes
 * its sheet dialog. Then, depending on the resolved delivery method, it selects the default
 * payment, or stores the option's dates, id and fee on the fragment and either shows payment
 * details or launches the expedited check address screen for a result.
 */
package app.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.tab.components.TextView;

import app.common.BillPayDataStore;
import d6.PaymentOption;
import app.listeners.BillPayFragment;

import java.util.ArrayList;
import java.util.List;

public final class PaymentOptionAdapter extends RecyclerView.Adapter {
    public List<PaymentOption> items;
    public OptionListener listener;

    /**
     * Only the fragment's PaymentOptionListener type is accepted here, which the click handler's
     * cast relies on.
     */
    public PaymentOptionAdapter(ArrayList items, BillPayFragment.PaymentOptionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        PaymentOptionViewHolder holder = (PaymentOptionViewHolder) viewHolder;

        if (holder != null) {
            PaymentOption option = items.get(pos);


            PaymentOptionViewHolder.bindText(holder.methodView, option.getMethod());
            PaymentOptionViewHolder.bindText(holder.feeView, option.getFee());
            PaymentOptionViewHolder.bindText(holder.deliveryLabelView, option.getDeliveryLabel());
            PaymentOptionViewHolder.bindText(holder.deliveryDateView, option.getDeliveryDate());


            ImageView imageView = holder.iconView;
            // GONE rather than INVISIBLE, so a row without an icon does not reserve space for one.
            if (option.isIconVisible()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params, which the RecyclerView attaches itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bill_pay_payment_option_row, viewGroup, false);
        return new PaymentOptionViewHolder(v);
    }

    public final class PaymentOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView feeView;
        public TextView deliveryDateView;
        public TextView deliveryLabelView;
        public TextView methodView;
        public ImageView iconView;

        public PaymentOptionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            feeView = (TextView)itemView.findViewById(R.id.bill_pay_payment_option_fee);
            deliveryDateView = (TextView)itemView.findViewById(R.id.bill_pay_payment_delivery_date);
            deliveryLabelView = (TextView)itemView.findViewById(R.id.bill_pay_payment_delivery_label);
            methodView = (TextView)itemView.findViewById(R.id.bill_pay_payment_option_method);
            iconView = (ImageView)itemView.findViewById(R.id.payment_option_icon);
        }

        /**
         * Hiding first and showing only non-empty text means a recycled row never keeps text from
         * its previous option; null and "" both leave the view hidden.
         */
        public static void bindText(TextView view, String value) {
            view.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(value)) {
                view.setText(value);
                view.setContentDescription(value);
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            if (PaymentOptionAdapter.this.listener != null) {
                // The position is read at click time, so the option matches the row as it is
                // currently laid out.
                int pos = getLayoutPosition();
                PaymentOption option = items.get(pos);
                // This cast works only when the listener is the fragment's PaymentOptionListener,
                // as the constructor requires.
                BillPayFragment fragment = ((BillPayFragment.PaymentOptionListener) PaymentOptionAdapter.this.listener).fragment;

                androidx.appcompat.app.AppCompatDialog dialog = fragment.sheetDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Only ordinals 1, 4 and 5 of the resolved method lead to further action; any
                // other ordinal just closes the sheet dialog.
                int ordinal = fragment.resolveDeliveryMethod(option.getMethod()).ordinal();
                if (ordinal == 1) {
                    fragment.selectDefaultPayment();
                } else if (ordinal == 4) {
                    // The fragment's dates, option id and fee are set first; payment details are
                    // shown only when getPaymentDate then returns a non-empty value.
                    fragment.deliveryDate = option.getDeliveryDate();
                    fragment.billPaymentDate = option.getBusinessDate().getDisplayFormat();
                    fragment.selectedOptionId = option.getId();
                    fragment.feeAmount = option.getFee();
                    String reference = fragment.getPaymentDate();
                    if (!TextUtils.isEmpty(reference)) {
                        fragment.showPaymentDetails(reference, option.getFee(), option.getMethod());
                    }
                } else if (ordinal == 5) {
                    fragment.deliveryDate = option.getDeliveryDate();
                    fragment.billPaymentDate = option.getBusinessDate().getDisplayFormat();
                    fragment.selectedOptionId = option.getId();
                    fragment.feeAmount = option.getFee();

                    // ask for the expedited check address, prefilled when one is known
                    Intent intent = new Intent(fragment.requireContext(), BillPayExpeditedCheckPaymentAddressActivity.class);
                    // The saved address is looked up by the selected payee's id; when none is
                    // stored, the activity opens without the extra.
                    ExpeditedCheckPaymentAddress address = BillPayDataStore.getExpeditedCheckAddress(fragment.selectedPayee.getPayeeId());
                    if (address != null) {
                        intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
                    }
                    // Request code 1 identifies this launch when the result comes back to the
                    // fragment.
                    fragment.startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Told which expedited option was chosen. The click handler reaches the fragment through a cast.
     */
    public interface OptionListener {
        void onItemSelected(com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption option);
    }
}
