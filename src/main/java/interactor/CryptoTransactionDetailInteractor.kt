/*
 * Maps a crypto transaction into the detail screen's item and passes it to the data source. The
 * model arrives either through the listener's success callback or by a direct call to
 * setTransactionDetail. A missing model or a failed request reports a server error instead.
 * dataSource must be assigned before either path runs.
 */
package interactor

import app.crypto.trading.CryptoTradingController
import app.crypto.trading.CryptoTransactionDetailListener
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import datasource.CryptoDataSource
import java.time.ZonedDateTime

/** Turns a crypto transaction from the server into the detail screen's item. */
class CryptoTransactionDetailInteractor {

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dataSource: CryptoDataSource
    lateinit var repository: CryptoTradingController

    val listener = object : CryptoTransactionDetailListener {
        override fun onGetCryptoTransactionSuccess(model: CryptoTransactionDetailModel?) {
            // A success that carries no model is treated as a server error.
            if (model == null) dataSource.onServerError() else setTransactionDetail(model, false)
        }

        override fun onGetCryptoTransactionFailure(errorResponse: ErrorResponse?) {
            dataSource.onServerError()
        }
    }

    fun setTransactionDetail(detail: CryptoTransactionDetailModel, isConfirmation: Boolean) {
        // A missing creation time, or one ZonedDateTime cannot parse in ISO form with an offset or
        // zone, becomes null instead of failing the item.
        val date = detail.created?.let { runCatching { ZonedDateTime.parse(it) }.getOrNull() }
        // Missing texts become empty strings, while the address and amounts pass through and may
        // be null. The item counts as completed for a confirmation or when the status is COMPLETED
        // in any letter case.
        val item = TransactionDetailItem(
            detail.side.orEmpty(),
            detail.accountHolderName.orEmpty(),
            detail.accountHolderPhoneNumber.orEmpty(),
            detail.accountHolderAddress,
            detail.checkingAccountNumber.orEmpty(),
            date,
            detail.id.orEmpty(),
            detail.quantity,
            detail.unitPrice,
            detail.fee,
            detail.subtotal,
            detail.tax,
            detail.total,
            isConfirmation || "COMPLETED".equals(detail.status, ignoreCase = true),
            detail.receiptId.orEmpty()
        )
        dataSource.onTransactionLoaded(item)
    }
}
