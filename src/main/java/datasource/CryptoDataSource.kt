/*
 * Relays the phases of loading a transaction detail to a state manager held through a
 * WeakReference, which this object does not keep reachable. Before setController runs, or after
 * the manager is collected, each call does nothing.
 */
package datasource

import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManager
import java.lang.ref.WeakReference

/** Passes the transaction detail load states to the screen state, held weakly. */
class CryptoDataSource(val kind: Int) {

    var controller: WeakReference<CryptoTransactionDetailStateManager> = WeakReference(null)
        private set

    fun setController(reference: WeakReference<CryptoTransactionDetailStateManager>) {
        controller = reference
    }

    fun onLoadingStarted() {
        controller.get()?.showLoading()
    }

    fun onMissingTransactionId() {
        // get() is called twice, so the manager can be collected between hiding loading and
        // showing the outcome.
        controller.get()?.hideLoading()
        controller.get()?.showTransactionError()
    }

    fun onTransactionLoaded(item: TransactionDetailItem) {
        controller.get()?.hideLoading()
        controller.get()?.showTransactionDetail(item)
    }

    fun onServerError() {
        controller.get()?.hideLoading()
        controller.get()?.showServerError()
    }
}
