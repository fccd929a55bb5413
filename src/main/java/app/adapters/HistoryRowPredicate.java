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
    public final boolean test(int i) {
        TransactionHistoryAdapter transactionHistoryAdapter = this.holder;
        return !(transactionHistoryAdapter.items.get(i) instanceof HistoryRowHeader) && !((HistoryItem) transactionHistoryAdapter.items.get(i)).isPending();
    }
}
