package app.crypto.dashboard

import com.banking.bankinglibrary.controller.IFSActivityController

/** Base of the crypto dashboard fragments: the host activity and the alert dialog's action. */
abstract class BaseFragment : app.p2p.screens.BaseFragment() {

    /** The screen hosting this fragment; crypto fragments live only in the app's screens. */
    fun baseActivity(): IFSActivityController = requireActivity() as IFSActivityController

    /** The default alert (id 1000) closes the crypto screen, as it does on the trade activities. */
    fun handleAlertAction() {
        activity?.finish()
    }
}
