package app.p2p.screens

/** Base of the mobile cash screens hosted by MobileCashActivity. */
open class MobileCashBaseFragment : BaseFragment() {

    /** The title the host shows for this screen: the activity's own title. */
    open val titleLabel: String
        get() = activity?.title?.toString() ?: ""
}
