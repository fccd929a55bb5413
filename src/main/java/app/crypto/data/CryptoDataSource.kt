/*
 * Passes price-history load results to a DashboardStateSetter held through a weak reference, so
 * the holder does not keep the dashboard state alive. Loading is switched on at start and off on
 * success or failure. Then a response value is set: NoValue, Success or Error.
 */
package app.crypto.data

import app.crypto.trading.CryptoHistoricalDataListener
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.tradedashboard.model.CryptoHistoricalValueResponse
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import tradedashboard.DashboardStateSetter
import java.lang.ref.WeakReference

/** Passes price-history results to the dashboard state, held weakly. */
class CryptoDataSource(val kind: Int) : CryptoHistoricalDataListener {

    /**
     * Starts as an empty reference, so calls made before setCallback, or after the target is
     * collected, do nothing.
     */
    private var callback: WeakReference<DashboardStateSetter> = WeakReference(null)

    fun setCallback(reference: WeakReference<DashboardStateSetter>) {
        callback = reference
    }

    fun onLoadingStarted() {
        callback.get()?.setLoading(true)
    }

    override fun onHistoricalDataSuccess(model: CryptoHistoricalDataResponseModel?) {
        callback.get()?.setLoading(false)
        // A null model is reported as NoValue, not as Success.
        callback.get()?.setCryptoHistoricalValueResponse(
            if (model == null) CryptoHistoricalValueResponse.NoValue
            else CryptoHistoricalValueResponse.Success(model)
        )
    }

    override fun onHistoricalDataFailure(errorResponse: ErrorResponse?) {
        callback.get()?.setLoading(false)
        // A failure always maps to Error; the errorResponse itself is not passed on.
        callback.get()?.setCryptoHistoricalValueResponse(CryptoHistoricalValueResponse.Error)
    }
}
