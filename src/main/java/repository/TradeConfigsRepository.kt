package repository

import java.lang.ref.WeakReference
import tradestate.TradeStateManager

/** Holds the trade screen state (weakly) that configuration results are reported to. */
class TradeConfigsRepository(val kind: Int) {
    var stateManagerReference: WeakReference<TradeStateManager> = WeakReference(null)
}
