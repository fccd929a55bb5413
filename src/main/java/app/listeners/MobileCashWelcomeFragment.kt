/*
 * Shows the mobile cash welcome screen and drives account setup from it. Tapping the button asks
 * the view model to load eligible checking accounts; the observed result is then routed by how
 * many accounts came back: a selection screen, a direct account-creation request, or a snackbar. A
 * successful creation result opens the request-code screen with the first returned account. The
 * info item in the action bar opens the FAQ screen. The view model is set in onCreate, and the
 * binding exists only between onCreateView and view destruction, so onViewCreated relies on both.
 */
package app.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProviders
import app.binding.ScrollButtonHolder
import app.callbacks.CallbackObserver
import app.callbacks.ResultCallback
import app.p2p.screens.BaseFragment
import app.util.ServiceLocator
import app.common.ViewFinder
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment
import com.banking.bankinglibrary.business.MobileCashWelcomeViewModel
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.components.IconWithHeaderAndSubHeaderView
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.tab.components.TextView
import androidx.core.view.MenuItemCompat

class MobileCashWelcomeFragment : BaseFragment() {

    companion object {
        /**
         * Serves as both the group id and the order argument of menu.add.
         */
        internal const val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned only when onCreateView finds every required child. Cleared again in onDestroyView
     * and onDestroy.
     */
    private var binding: ScrollButtonHolder? = null
    /**
     * Assigned in onCreate. Both callbacks and the button listener use it, so nothing may reach it
     * earlier.
     */
    lateinit var viewModel: MobileCashWelcomeViewModel

    /**
     * Receives the eligibleAccounts results. onError reports through the host, which must be a
     * MobileCashActivity for the cast to succeed.
     */
    private val eligibleAccountsCallback = object : ResultCallback<List<MobileCashEligibleAccount>> {
        override fun onError(error: Throwable) {
            // Throws IllegalStateException with this message if the fragment is detached when the
            // error arrives.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).showError(error, R.string.mobile_cash_welcome_error_loading_eligible_accounts)
        }

        override fun onSuccess(data: List<MobileCashEligibleAccount>) {
            handleEligibleAccounts(data)
        }

        override fun onFailed(error: Throwable) {
            // A failed load counts as zero accounts, so handleEligibleAccounts shows the
            // no-eligible-account snackbar rather than an error.
            handleEligibleAccounts(listOf())
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            if (isLoading) {
                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        }
    }

    /**
     * Branches on count. For example, 3 accounts open the selection screen, 1 account is created
     * directly, and 0 shows a snackbar.
     */
    fun handleEligibleAccounts(eligibleAccounts: List<MobileCashEligibleAccount>) {
        if (eligibleAccounts.size > 1) {
            val selectAccountFragment = MobileCashSelectAccountFragment()
            val bundle = Bundle()
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            bundle.putParcelableArrayList("eligibleCheckingAccounts", ArrayList<MobileCashEligibleAccount>(eligibleAccounts))

            selectAccountFragment.arguments = bundle

            // Uses the id of this view's parent as the container, so requireView throws if the
            // view is gone.
            requireIFSActivity().showControllerFragment(
                selectAccountFragment,
                (requireView().parent as ViewGroup).id,
                false
            )
        } else if (eligibleAccounts.size == 1) {
            // The outcome arrives through newAccountResult, which createAccountCallback handles.
            viewModel.createNewMobileCashAccount(eligibleAccounts.first())
        } else {
            showSnackbar(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
        }
    }

    /**
     * Receives the newAccountResult results. onError and onFailed show the same message.
     */
    private val createAccountCallback = object : ResultCallback<List<MobileCashAccount>> {
        override fun onError(error: Throwable) {
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        override fun onSuccess(data: List<MobileCashAccount>) {
            // first() throws NoSuchElementException if the success list is empty.
            val requestCodeFragment = MobileCashRequestCodeFragment.newInstance(data.first())

            requireIFSActivity().showControllerFragment(
                requestCodeFragment,
                (requireView().parent as ViewGroup).id,
                false
            )
        }

        override fun onFailed(error: Throwable) {
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            if (isLoading) {
                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the info item never appears.
        setHasOptionsMenu(true)

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        viewModel = ViewModelProviders.of(this)[MobileCashWelcomeViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val iconTitleId = R.string.mobile_cash_welcome_info_icon
        val actionBarTextColor = R.color.action_bar_text_color

        // Tinted with the action bar text color so the icon matches the title text.
        val infoIcon = ServiceLocator.getTintedDrawable(resources, requireContext(), R.drawable.icon_info_svg, actionBarTextColor)

        // Menu item id 1 identifies the info entry in onOptionsItemSelected
        menu.add(DEFAULT_FLAGS, 1, DEFAULT_FLAGS, getString(iconTitleId)).setIcon(infoIcon).apply {
            // Keeps the item in the action bar instead of the overflow menu.
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }.also {
            MenuItemCompat.setTooltipText(it, getString(iconTitleId))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with attachToRoot false; the fragment framework attaches the returned view.
        val root = layoutInflater.inflate(R.layout.mobile_cash_welcome_fragment, container, false)
        // Every required child view must be present, otherwise the missing one is reported
        var missingId = R.id.mobileCashWelcomeBtnNext
        val button = ViewFinder.findChildViewById(missingId, root) as IFSButton?
        if (button != null) {
            missingId = R.id.mobileCashWelcomeStep2Container
            if ((ViewFinder.findChildViewById(missingId, root) as IconWithHeaderAndSubHeaderView?) != null) {
                missingId = R.id.mobileCashWelcomeStep3Container
                if ((ViewFinder.findChildViewById(missingId, root) as IconWithHeaderAndSubHeaderView?) != null) {
                    missingId = R.id.mobileCashWelcomeStepContainer
                    if ((ViewFinder.findChildViewById(missingId, root) as IconWithHeaderAndSubHeaderView?) != null) {
                        missingId = R.id.mobileCashWelcomeTxtHeader
                        if ((ViewFinder.findChildViewById(missingId, root) as TextView?) != null) {
                            // The layout root must be a ScrollView for this cast.
                            val scrollView = root as ScrollView
                            binding = ScrollButtonHolder(scrollView, button)
                            return scrollView
                        }
                    }
                }
            }
        }
        // Turns the id into its full resource name so the exception shows which view is missing.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding holds the view hierarchy, so it is dropped together with the view.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is also dropped here, so it is only usable while the view exists.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matches the id 1 given to the info item in onCreateOptionsMenu.
        if (item.itemId == 1) {
            requireIFSActivity().showControllerFragment(
                MobileCashFaqFragment(),
                (requireView().parent as ViewGroup).id,
                true
            )
            // Returning true consumes the click, so super never sees it.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        val activityController: IFSActivityController = requireIFSActivity()
        // Hides the action bar only when the host intent's extra is true. If the extra is absent,
        // it defaults to false and the bar stays visible.
        activityController.actionBarWrapper.setVisible(!hostIntent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
        activityController.updateTitle(activityController.getScreenTitle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and not
        // doubled when the view is recreated.
        viewModel.eligibleAccounts.observe(viewLifecycleOwner, CallbackObserver(eligibleAccountsCallback))
        viewModel.newAccountResult.observe(viewLifecycleOwner, CallbackObserver(createAccountCallback))
        // The !! relies on onCreateView having returned normally, which guarantees binding was
        // set.
        binding!!.button.setOnClickListener {
            viewModel.loadEligibleCheckingAccounts()
        }
    }
}
