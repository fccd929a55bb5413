/*
 * Holds the views of the transactions list screen: the root layout, two disclaimer texts, an
 * empty-state message inside a scroll view, and the RecyclerView of transactions. getRoot returns
 * the root layout.
 */
package app.crypto.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of fragment_transactions_list. */
public final class TransactionsBinding {
    public final LinearLayout rootView;
    public final TextView balanceDisclaimer;
    public final TextView fiDisclaimer;
    public final TextView emptyMessage;
    public final NestedScrollView emptyView;
    public final RecyclerView transactionsList;

    public TransactionsBinding(LinearLayout rootView, TextView balanceDisclaimer, TextView fiDisclaimer,
                               TextView emptyMessage, NestedScrollView emptyView, RecyclerView transactionsList) {
        this.rootView = rootView;
        this.balanceDisclaimer = balanceDisclaimer;
        this.fiDisclaimer = fiDisclaimer;
        this.emptyMessage = emptyMessage;
        this.emptyView = emptyView;
        this.transactionsList = transactionsList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
