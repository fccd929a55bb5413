/*
 * Stands for the user's pending to-do payments in the P2P activity list. createView builds a
 * padded text row with the pluralized count, and getHeaderView gives it an empty section header.
 * render opens P2PPaymentDetailFragment on the activities tab, passing the on-hold count.
 */
package app.payments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.utils.Utils;

import app.listeners.P2PPaymentDetailFragment;
import components.RenderableItem;

/** The to-do row of the P2P activity list: payments that wait for the user; a tap opens the to-do detail. */
public class P2PTodoFragment implements RenderableItem {

    public final int todoCount;

    public int onHoldCount;

    public P2PTodoFragment(int todoCount) {
        this.todoCount = todoCount;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        // 12 dp converted to pixels and truncated; at density 3.0 this is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // The count is passed twice, once to choose the plural form and once as the format
        // argument.
        view.setText(context.getResources().getQuantityString(R.plurals.p2p_todo_detail_subheader, todoCount, todoCount));
        return view;
    }

    @Override
    public View getHeaderView(Context context, View convertView) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        header.setText("");
        return header;
    }

    @Override
    public long getHeaderId() {
        // The fixed -2 keeps this row in its own header group, apart from payment rows, which use
        // a status ordinal (0 or more) or -1.
        return -2;
    }

    @Override
    public void render(P2PActivity activity) {
        Bundle args = new Bundle();
        // The payment id slot carries this class's name, with the on-hold count alongside.
        args.putString("P2P_PAYMENT_ID", P2PTodoFragment.class.getName());
        args.putInt("P2P_WEB_ON_HOLD_COUNT", onHoldCount);
        activity.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PPaymentDetailFragment.class, args, true);
    }
}
