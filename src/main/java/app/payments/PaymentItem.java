/*
 * One payment in the P2P activity list. createView builds two stacked lines: the counterparty,
 * then the formatted amount with the status. getHeaderView and getHeaderId group rows by payment
 * status. render opens P2PPaymentDetailFragment on the activities tab with the payment's id.
 */
package app.payments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.listeners.P2PPaymentDetailFragment;
import components.RenderableItem;

/** One payment row of the P2P activity list; a tap opens the payment's detail. */
public class PaymentItem implements RenderableItem {

    public final P2PPaymentDataContainer payment;

    public PaymentItem(P2PPaymentDataContainer payment) {
        this.payment = payment;
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels and truncated; at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        // A received payment shows its sender, and every other type shows the contact it was sent
        // to; a null name shows as empty text.
        String name = payment.getPaymentType() == P2PPaymentTypeEnum.RECEIVER ? payment.getSenderName() : payment.getSentToContact();
        title.setText(name != null ? name : "");
        row.addView(title);
        TextView detail = new TextView(context);
        // If either the amount container or its value is null, the amount text is empty.
        String amount = payment.getAmount() != null && payment.getAmount().getAmount() != null
                ? Utils.formatCurrency(payment.getAmount().getAmount().toString()) : "";
        String status = payment.getStatus() != null ? payment.getStatus().value() : "";
        // With no status only the amount shows; otherwise the amount, two spaces and the status
        // value.
        detail.setText(status.isEmpty() ? amount : amount + "  " + status);
        row.addView(detail);
        return row;
    }

    @Override
    public View getHeaderView(Context context, View convertView) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        header.setText(payment.getStatus() != null ? payment.getStatus().value() : "");
        return header;
    }

    @Override
    public long getHeaderId() {
        P2PPaymentStatusEnum status = payment.getStatus();
        // Rows with the same status share a header. A null status maps to -1, which matches no
        // ordinal and differs from the to-do row's -2.
        return status != null ? status.ordinal() : -1;
    }

    @Override
    public void render(P2PActivity activity) {
        Bundle args = new Bundle();
        // Only the payment id is handed to the detail screen.
        args.putString("P2P_PAYMENT_ID", payment.getId());
        activity.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PPaymentDetailFragment.class, args, true);
    }
}
