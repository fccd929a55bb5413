/*
 * Shows crypto transactions as a list followed by disclaimer rows, or an empty state with
 * disclaimers and a message. onCreate assembles a controller, a response handler and a trading
 * data source; the handler keeps only weak references to this fragment and to the state view
 * model. onCreateView builds the view binding by hand. onViewCreated fills it from AppConfig and
 * subscribes to the view model's loading, view and event streams. Each onResume shows the loading
 * dialog and asks the controller to load, and the binding is cleared in onDestroyView.
 */
package app.banking.transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.accounts.select.ListItemClickListener
import app.collections.ArrayUtils
import app.common.AppConfig
import app.common.ViewUtils
import app.crypto.trading.CryptoTradingController
import app.crypto.databinding.TransactionsBinding
import app.crypto.disclaimer.SpannableDisclaimerAdapter
import app.crypto.state.TransactionsStateViewModel
import app.crypto.transactions.TransactionsContract
import app.crypto.transactions.TransactionsController
import app.crypto.transactions2.TransactionListAdapter
import app.crypto.transactions2.WeakTransactionsResponseHandler
import app.crypto.viewmodel.StateViewModelFactory
import app.dialog.PageListener
import app.flow.nav.FlowNavigator
import app.ui.callbacks.ViewObserver
import com.banking.bankinglibrary.business.CallbackObserver
import com.banking.core.utils.SpannableTextViewListener
import com.banking.home.controllers.ObserverDispatcher
import com.banking.nydig.R
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel
import logging.AppLogger
import java.lang.ref.WeakReference

class TransactionsFragment : BaseTransactionsFragment() {

    /**
     * Null outside the view lifecycle, so every use goes through ?. and does nothing after
     * onDestroyView.
     */
    @JvmField
    var binding: TransactionsBinding? = null

    lateinit var transactionsAdapter: TransactionListAdapter
    private lateinit var stateManager: TransactionsStateViewModel
    lateinit var interactor: TransactionsContract
    /**
     * Must be assigned before onCreate runs, because onCreate passes it to the controller;
     * otherwise reading the lateinit property throws.
     */
    lateinit var router: FlowNavigator

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val stMgr = ViewModelProvider(this, StateViewModelFactory(1)).get(TransactionsStateViewModel::class.java)
        val transactionsController = TransactionsController()
        val presenter = WeakTransactionsResponseHandler()
        val dataSource = CryptoTradingController(requireContext())
        transactionsController.presenter = presenter
        transactionsController.transactionsRepository = dataSource
        transactionsController.router = router
        // With weak references, the fragment and the view model can be collected while a request
        // is still pending.
        presenter.viewControllerRef = WeakReference(this)
        presenter.stateManagerRef = WeakReference(stMgr)
        stateManager = stMgr
        interactor = transactionsController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views are looked up one at a time, and id always holds the last id tried, so the failure
        // message names the first missing view.
        val layout = inflater.inflate(R.layout.fragment_transactions_list, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.transactions_empty_balance_disclaimer
        val balanceDisclaimer = ViewUtils.findChildViewById(id, layout) as TextView?
        if (balanceDisclaimer != null) {
            id = R.id.transactions_empty_fi_disclaimer
            val fiDisclaimer = ViewUtils.findChildViewById(id, layout) as TextView?
            if (fiDisclaimer != null) {
                id = R.id.transactions_empty_message
                val emptyMessage = ViewUtils.findChildViewById(id, layout) as TextView?
                if (emptyMessage != null) {
                    id = R.id.transactions_empty_view
                    val emptyView = ViewUtils.findChildViewById(id, layout) as NestedScrollView?
                    if (emptyView != null) {
                        id = R.id.transactions_list_view
                        val transactionsList = ViewUtils.findChildViewById(id, layout) as RecyclerView?
                        if (transactionsList != null) {
                            // Reached only when all five child views were found.
                            val root = layout as LinearLayout
                            val newBinding = TransactionsBinding(
                                root,
                                balanceDisclaimer,
                                fiDisclaimer,
                                emptyMessage,
                                emptyView,
                                transactionsList
                            )
                            rootView = root
                            binding = newBinding
                            return root
                        }
                    }
                }
            }
        }
        // For example, if the message view is missing, id is transactions_empty_message and that
        // resource name goes into the exception.
        val resourceName = layout.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen reloads the list.
        updateLoadingState(true)
        interactor.loadTransactions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // adapterListener is a property set when the fragment is constructed, so it is ready here
        // even though it is declared further down.
        transactionsAdapter = TransactionListAdapter(adapterListener)
        val tradeWidgetModel = AppConfig.tradeWidgetConfigsModel

        val balanceDisclaimerText = tradeWidgetModel.balanceDisclaimer ?: ""
        val fiDisclaimerText = tradeWidgetModel.fiDisclaimer ?: ""

        // Empty texts are dropped. With no balance disclaimer and a non-empty FI disclaimer, only
        // one disclaimer row appears.
        val disclaimers = ArrayUtils.asIterable(
            arrayOf(
                balanceDisclaimerText,
                fiDisclaimerText
            )
        ).filterNot { it.isEmpty() }

        // Transaction rows come first and disclaimer rows follow. The activity must implement
        // SpannableTextViewListener, or the cast throws.
        val concatAdapter = ConcatAdapter(
            transactionsAdapter, SpannableDisclaimerAdapter(
                disclaimers,
                requireActivity() as SpannableTextViewListener
            )
        )

        // The empty-state views get the same disclaimer texts as the list rows.
        binding?.apply {

            transactionsList.adapter = concatAdapter

            emptyMessage.text = tradeWidgetModel.transactionsEmptyStateTitle ?: ""
            balanceDisclaimer.text = balanceDisclaimerText
            fiDisclaimer.text = fiDisclaimerText
        }

        /** Subscription **/
        stateManager.loadingState.observe(viewLifecycleOwner, CallbackObserver(this, 5))
        stateManager.viewState.observe(viewLifecycleOwner, ViewObserver(this, 4))
        stateManager.eventState.observe(viewLifecycleOwner, ObserverDispatcher(this, 5))
    }

    /**
     * Loading hides the empty view and shows the activity's loading dialog. Finishing only
     * dismisses the dialog and leaves the empty view's visibility as it is. Both do nothing when
     * the activity is not a CryptoTradeController.
     */
    fun updateLoadingState(inProgress: Boolean) {
        if (inProgress) {
            binding?.emptyView?.visibility = View.GONE
            (activity as? CryptoTradeController)?.showLoadingDialog()
        } else {
            (activity as? CryptoTradeController)?.dismissLoadingDialog()
        }
    }

    @JvmField
    val dialogListener = DialogButtonListener()

    /**
     * Only logs button presses; onPageUnselected does nothing.
     */
    class DialogButtonListener : PageListener {
        override fun onPageSelected(selectedTag: Int) {
            AppLogger.logger.log("Primary dialog button clicked")

        }

        override fun onPageUnselected(tag: Int) {

        }

        override fun onTitleChanged(selectedTag: String) {
            AppLogger.logger.log(
                "Custom dialog button clicked, action = %s",
                selectedTag
            )

        }
    }

    /**
     * Each row's click listener carries tag 1, that row's model and this fragment.
     */
    private val adapterListener = object : TransactionListAdapter.TransactionsAdapterListener {
        override fun createClickListener(transactionModel: CryptoTransactionSummaryModel): ListItemClickListener {
            return ListItemClickListener(
                1,
                transactionModel,
                this@TransactionsFragment
            )
        }
    }
}
