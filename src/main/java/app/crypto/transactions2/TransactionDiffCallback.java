/*
 * Supplies the DiffUtil rules the transaction list adapter uses to work out list changes: two rows
 * are the same transaction when their ids match, and unchanged when the whole models are equal.
 */
package app.crypto.transactions2;

import androidx.recyclerview.widget.DiffUtil;

import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionDiffCallback {

    public static final DiffUtil.ItemCallback DIFF_CALLBACK =
            new DiffUtil.ItemCallback() {

        @Override
        public final boolean areContentsTheSame(Object first, Object second) {
            return Intrinsics.areEqual((CryptoTransactionSummaryModel) first,
                    (CryptoTransactionSummaryModel) second);
        }

        @Override
        public final boolean areItemsTheSame(Object first, Object second) {
            // Intrinsics.areEqual is null-safe, so two transactions with null ids count as the
            // same item.
            return Intrinsics.areEqual(((CryptoTransactionSummaryModel) first).getId(),
                    ((CryptoTransactionSummaryModel) second).getId());
        }
    };
}
