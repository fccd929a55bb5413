/*
 * Tests whether a position in a TransactionHistoryAdapter's items holds a settled history entry,
 * that is neither a section header nor pending. The adapter's live list is read on each call, so
 * positions must be valid for its current contents.
 */
package app.adapters;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;

import java.util.function.IntPredicate;

public final class HistoryRowPredicate implements IntPredicate {
    public final TransactionHistoryAdapter holder;

    public HistoryRowPredicate(TransactionHistoryAdapter transactionHistoryAdapter) {
        this.holder = transactionHistoryAdapter;
    }

    @Override
    public final boolean test(int position) {
        TransactionHistoryAdapter transactionHistoryAdapter = this.holder;
        // The header test comes first so the cast to HistoryItem is only reached for non-header
        // rows; a header returns false without being cast.
        return !(transactionHistoryAdapter.items.get(position) instanceof HistoryRowHeader) && !((HistoryItem) transactionHistoryAdapter.items.get(position)).isPending();
    }
}
