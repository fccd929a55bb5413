/*
 * Watches Sensibill transactions and, for each completed one with a receipt id, tracks a capture
 * success and logs that id through the activity's handler fragment.
 */
package com.banking.bankinglibrary.activities

import tracking.AnalyticsTracker
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.getsensibill.core.analytic.Transaction

/** Reports the receipt id of a completed capture through the receipts handler fragment. */
internal class TransactionObserver(private val activity: ReceiptsActivity) : (Transaction) -> Unit {
    override fun invoke(transaction: Transaction) {
        // Other statuses and transactions without a receipt id are ignored; the !! below relies on
        // this null check of the same property.
        if (transaction.status == Transaction.Status.COMPLETED && transaction.receiptId != null) {
            AnalyticsTracker.trackEvent(IfsAppEvent.RECEIPT_IMAGE_CAPTURED_SUCCESS)
            activity.receiptsHandlerFragment.startRequestOrRetry(LogReceiptIdInfoObj(transaction.receiptId!!), true)
        }
    }
}
