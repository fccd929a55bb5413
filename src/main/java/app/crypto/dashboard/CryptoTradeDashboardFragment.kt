/*
 * Hosts the crypto trading dashboard: onCreateView fetches the shared state manager, gives it a
 * repository on first use and hooks its LiveData to this view, and onViewCreated wires the
 * dashboard widget and requests price history. The widget's callbacks then come back through the
 * listener methods, which either open account pages through the navigator or ask the interactor
 * for history in another lookback period. Both lifecycle methods must run before any listener
 * call, since binding, interactor and accountID are lateinit and set in onCreateView.
 */
package app.crypto.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.alert.AlertMessageConfig
import app.common.AppConfig
import app.common.ViewFinder
import app.crypto.binding.TradeDashboardBinding
import app.crypto.trading.CryptoTradingController
import app.crypto.data.CryptoDataSource
import app.crypto.trading.CryptoDashboardDependencies
import app.crypto.trading.CryptoTradeInteractor
import app.dialog.AlertDialogFragment
import app.dialog.PageListener
import app.flow.nav.FlowNavigator
import app.listeners.LiveDataObserver
import app.listeners.SwitchingObserver
import app.viewmodel.ViewModelFactory
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.tradedashboard.statemanager.CryptoTradeDashboardStateManager
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand
import java.lang.ref.WeakReference
import javax.inject.Inject

class CryptoTradeDashboardFragment: BaseFragment(), DashboardViewListener, PageListener {
    lateinit var binding: TradeDashboardBinding
    lateinit var stateManager: CryptoTradeDashboardStateManager
    lateinit var interactor: CryptoTradeInteractor
    lateinit var accountID: String
    /**
     * Starts at DAY and is updated only by onLookbackSelected. Because it is a fragment field, a
     * view recreated on the same fragment instance reloads the period last chosen, both in
     * onViewCreated and in fetchHistoricalData.
     */
    var selectedLookback = GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum.DAY

    @Inject
    lateinit var routerInterface: FlowNavigator
    /**
     * Opens the account as a page, while openAccountSettings opens the same accountID as a modal;
     * with no user account the id passed is the empty string.
     */
    override fun openAccount() {
        routerInterface.openIfsPage(baseActivity(), accountID)
    }

    override fun fetchHistoricalData() {
        interactor.loadHistoricalData(selectedLookback)
    }

    override fun onLookbackSelected(lookbackValue: GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum) {
        selectedLookback = lookbackValue
        interactor.loadHistoricalData(lookbackValue)
    }

    /**
     * Only page 1000 triggers an action; any other number is ignored.
     */
    override fun onPageSelected(pageNum:Int){
        when(pageNum){
            1000 -> handleAlertAction()
        }
    }

    override fun onPageUnselected(pageNum: Int) {
    }

    override fun openAccountSettings() {
        routerInterface.openIfsModal(baseActivity(), accountID)
    }

    override fun onTitleChanged(action: String) {
    }

    /**
     * Passes this fragment as the dialog's PageListener, with all texts taken from the shared
     * trade widget config.
     */
    override fun showPriceInfoDialog() {
        AlertDialogFragment.newInstance(
            2000,
            this,
            IconDrawableType.INFO_ICON,
            title = AppConfig.tradeWidgetConfigsModel.priceHeadingText,
            summary = AppConfig.tradeWidgetConfigsModel.priceTooltip,
            primaryButtonText = AppConfig.tradeWidgetConfigsModel.actionRestrictedButtonText,
            secondaryButtonText = AppConfig.cancelButtonText
        ).show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Swaps the price, chart and lookback sections for a yellow alert banner; this class never
     * sets those sections back to VISIBLE.
     */
    fun showPricingUnavailable() {
        with(binding) {
            tradeDashboardView.viewBinding.alertMessageView.apply {
                visibility = View.VISIBLE
                showMessage(
                    AlertMessageConfig(
                        R.drawable.ic_alert_yellow,
                        AppConfig.tradeWidgetConfigsModel.pricingDataUnavilableText,
                        R.color.alert_icon_message_view_background)
                )
                setVerticalDividerColor(R.color.alert_color)
            }
            tradeDashboardView.viewBinding.priceSection.visibility = View.GONE
            tradeDashboardView.viewBinding.chartSection.visibility = View.GONE
            tradeDashboardView.viewBinding.lookbackSection.visibility = View.GONE
        }
    }

    /** No price history to show: the chart and its period picker are hidden. */
    fun showEmptyState() {
        binding.tradeDashboardView.viewBinding.chartSection.visibility = View.GONE
        binding.tradeDashboardView.viewBinding.lookbackSection.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The provider returns the same state manager while the fragment's ViewModel store lives,
        // so the repository is built only on the first creation.
        stateManager = ViewModelProvider(this, ViewModelFactory(1)).get(CryptoTradeDashboardStateManager::class.java).apply {
            if (repository == null) {
                val dataSource = CryptoDataSource(1)
                val dependencies = CryptoDashboardDependencies()
                dependencies.dataSource = dataSource
                repository = dependencies
                // Here this is the state manager; the data source reports back through a weak
                // reference, so it does not keep the state manager reachable.
                dataSource.setCallback(WeakReference(this))
            }
            // Bound to the current activity on every creation.
            (repository as? CryptoDashboardDependencies)?.controller = CryptoTradingController(requireActivity())
        }
        // Non-null because the block above assigns a repository whenever none exists.
        interactor = stateManager.repository!!
        // Both observers are tied to the view lifecycle, so they detach when the view is destroyed
        // and are registered afresh on the next onCreateView.
        stateManager.currentCryptoHistoricalValueResponseObserver.observe(viewLifecycleOwner, SwitchingObserver(this, 6))
        stateManager.currentLoadingState.observe(viewLifecycleOwner, LiveDataObserver(this, 7))

        // Takes the first account's id; a null or empty account list leaves accountID as the empty
        // string.
        val userAccountId = AppConfig.cryptoUser.accounts?.let { it.firstOrNull() }?.id
        accountID = userAccountId ?: ""
        val view = inflater.inflate(R.layout.fragment_trade_dashboard, container, false)
        val viewId = R.id.trade_dashboard_view
        // Fails fast with the resource name if the layout lacks the dashboard view.
        val dashboardView = ViewFinder.findChildViewById(viewId, view) as CryptoTradeDashboardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
        val root = view as ConstraintLayout
        val binding = TradeDashboardBinding(root, dashboardView)
        this.binding  = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tradeDashboardView.setupViewListener(this)
        binding.tradeDashboardView.setUpWidget(AppConfig.tradeWidgetConfigsModel)
        // The first history request uses the stored lookback, so it works only after onCreateView
        // has set interactor.
        interactor.loadHistoricalData(selectedLookback)
    }
}
