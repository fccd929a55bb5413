package holders

import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import java.lang.ref.WeakReference

/** Weak link from a trade state to the screen state it reports to. */
class ControllerHolder(val kind: Int) {
    var confirmController: WeakReference<CryptoTradeConfirmStateManager> = WeakReference(null)
}
