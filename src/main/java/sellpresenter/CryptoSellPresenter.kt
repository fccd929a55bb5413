/*
 * Relays each sell-flow callback to a CryptoSellStateManager held through a weak reference, so the
 * presenter never keeps the state manager alive.
 */
package sellpresenter

import presenter.AccountsPresenter
import com.banking.nydig.flow.sell.statemanager.CryptoSellStateManager
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import java.lang.ref.WeakReference

/** Forwards the sell flow steps to the sell screen state, held weakly. */
class CryptoSellPresenter : AccountsPresenter {

    /**
     * Empty until a caller assigns it; while empty or after collection, every call below does
     * nothing.
     */
    internal var stateManagerRef: WeakReference<CryptoSellStateManager> = WeakReference(null)

    override fun onSellConfirmed() {
        stateManagerRef.get()?.onSellConfirmed()
    }

    override fun onSellStarted() {
        stateManagerRef.get()?.onSellStarted()
    }

    override fun onSellCancelled() {
        stateManagerRef.get()?.onSellCancelled()
    }

    override fun onSellRefreshed() {
        stateManagerRef.get()?.onSellRefreshed()
    }

    override fun onConfigsLoaded(configsModel: UserTradeConfigsModel) {
        stateManagerRef.get()?.onConfigsLoaded(configsModel)
    }
}
