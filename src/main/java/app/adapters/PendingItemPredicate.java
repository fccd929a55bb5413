/*
 * True when the item at the given position of the adapter's live list is pending. Unlike
 * HistoryRowPredicate it does not skip headers, so each position tested must hold a HistoryItem or
 * the cast fails.
 */
package app.adapters;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.util.function.IntPredicate;

public final class PendingItemPredicate implements IntPredicate {
    public final TransactionHistoryAdapter holder;

    public PendingItemPredicate(TransactionHistoryAdapter transactionHistoryAdapter) {
        this.holder = transactionHistoryAdapter;
    }

    @Override
    public final boolean test(int position) {
        return ((HistoryItem) this.holder.items.get(position)).isPending();
    }
}
