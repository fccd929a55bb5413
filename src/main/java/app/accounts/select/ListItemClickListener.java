/*
 * One click listener serves four unrelated screens: kind selects the branch and fixes what target
 * and argument must hold. The pairs are a position callback and its view holder, a transaction and
 * its fragment, a snackbar and a wrapped listener, or a debug map adapter and a geofence. Each
 * branch casts both objects, so pairing a kind with the wrong objects throws ClassCastException on
 * the first click, not at construction.
 */
package app.accounts.select;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel;
import com.google.android.material.snackbar.Snackbar;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapListAdapter;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.banking.transactions.TransactionsFragment;
import app.crypto.transactions.TransactionsContract;

public final class ListItemClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 pick their own branches, and every other value falls to the geofence branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ListItemClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Function1 onItemClicked = (Function1) this.target;
                CheckingAccountViewHolder checkingAccountViewHolder = (CheckingAccountViewHolder) this.argument;
                Intrinsics.checkNotNullParameter(onItemClicked, "$onItemClicked");
                Intrinsics.checkNotNullParameter(checkingAccountViewHolder, "this$0");
                // The position is read at click time and may be RecyclerView.NO_POSITION, which is
                // -1, while adapter updates are still pending.
                onItemClicked.invoke(checkingAccountViewHolder.getAdapterPosition());
                return;
            }
            case 1: {
                CryptoTransactionSummaryModel transactionSummaryModelTx = (CryptoTransactionSummaryModel) this.target;
                TransactionsFragment transactionsFragment = (TransactionsFragment) this.argument;
                Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
                // A null transaction makes the click a no-op, so rows bound without an item can
                // still carry this listener.
                if (transactionSummaryModelTx != null) {
                    TransactionsContract transactionContract = transactionsFragment.interactor;
                    // Both fragment properties must be assigned before the first click, otherwise
                    // the Kotlin helper throws an uninitialized-property exception.
                    if (transactionContract == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("interactor");
                        throw null;
                    }
                    Context context = transactionsFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    String txId = transactionSummaryModelTx.getId();
                    ListAdapter transactionsAdapter = transactionsFragment.transactionsAdapter;
                    if (transactionsAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transactionsAdapter");
                        throw null;
                    }
                    List<CryptoTransactionSummaryModel> list = transactionsAdapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(list, "transactionsAdapter.currentList");
                    // The voided flag is worked out against the adapter's current list, so it
                    // reflects what the list shows at the moment of the click.
                    transactionContract.openTransactionDetails(context, txId, transactionSummaryModelTx.hasAssociatedVoidedTransaction(list));
                }
                return;
            }
            case 2: {
                Snackbar snackbar = (Snackbar) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.argument;
                // Throws NullPointerException on a null snackbar before the wrapped action runs.
                snackbar.getClass();
                onClickListener.onClick(view);
                // The wrapped action runs first, and the snackbar is dismissed only if that action
                // returns normally.
                snackbar.dismiss();
                return;
            }
            default: {
                PulsateDebugMapListAdapter pulsateDebugMapListAdapter = (PulsateDebugMapListAdapter) this.target;
                PulsateGeofence pulsateGeofence = (PulsateGeofence) this.argument;
                pulsateDebugMapListAdapter.onShowFenceClick(pulsateGeofence);
                return;
            }
        }
    }
}
