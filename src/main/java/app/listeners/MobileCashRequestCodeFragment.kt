/*
 * Lets the user request a mobile cash access code for one account and shows the code once it
 * arrives. onCreate reads the account argument and gets a fragment-scoped view model. onCreateView
 * collects the views into a CashRequestBinding, and onViewCreated subscribes `codeObserver` and
 * `accountsObserver` to the view model's states and wires the two clicks to view model calls.
 * onResume asks for the open order again unless the cached one is still valid. The info menu item
 * and a non-empty eligible-accounts result each replace this fragment's container with another
 * screen.
 */
package app.listeners

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.accounts.AccountTitleViewModel
import app.accounts.detail.AccountMapper
import app.binding.CashRequestBinding
import session.SessionManager
import app.p2p.screens.MobileCashBaseFragment
import app.util.getTintedDrawable
import app.util.requireArgument
import compat.ColorUtils
import app.view.compat.MenuItemTooltipHelper
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.CallbackObserver
import resource.Resource
import com.banking.bankinglibrary.arch.ResultCallback
import com.banking.bankinglibrary.business.MobileCashRequestCodeViewModel
import com.banking.bankinglibrary.components.AccountTitleView
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus

class MobileCashRequestCodeFragment : MobileCashBaseFragment() {

  /**
   * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var viewModel: MobileCashRequestCodeViewModel

  /**
   * Read from the arguments in onCreate. Used to create orders, fetch the open order, and match
   * the account title.
   */
  lateinit var account: MobileCashAccount

  /**
   * Non-null from onCreateView until onDestroy; the observers' `!!` rely on this.
   */
  @JvmField
  var binding: CashRequestBinding? = null

  /**
   * Drives the request card from orderState: lock icon and "get code" at rest, progress while
   * loading, code container on success.
   */
  private val codeObserver = object : ResultCallback<MobileCashOrder> {
    // Puts the card back in its initial state, with the button re-enabled and the code hidden.
    override fun onDataUnavailable(error: Throwable) {
      with(binding!!) {
        mobileCashRequestCodeProgress.visibility = View.GONE
        mobileCashRequestCodeBtnRequest.setText(R.string.mobile_cash_request_code_btn_get_code)
        mobileCashRequestCodeBtnRequest.isEnabled = true
        mobileCashRequestCodeBtnRequest.visibility = View.VISIBLE
        mobileCashRequestCodeImgLock.visibility = View.VISIBLE
        mobileCashRequestCodeCodeContainer.visibility = View.GONE
      }
    }
    // Hides the code in both branches, so after loading ends it stays hidden until onSuccess shows
    // it.
    override fun onLoading(isLoading: Boolean) {
      with(binding!!) {
        mobileCashRequestCodeImgLock.visibility = if (isLoading) View.GONE else View.VISIBLE
        mobileCashRequestCodeProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        mobileCashRequestCodeCodeContainer.visibility = View.GONE
        mobileCashRequestCodeBtnRequest.isEnabled = !isLoading
      }
    }
    override fun onError(error: Throwable) {
      // Throws IllegalStateException when the fragment is detached; the cast also requires the
      // host to be a MobileCashActivity.
      check(activity != null) { "activity is null when it was not expected to be." }
      (activity as MobileCashActivity).showError(error, R.string.mobile_cash_request_code_generic_error)
    }
    override fun onSuccess(data: MobileCashOrder) = data.let { order ->
      with (binding!!) {
        mobileCashRequestCodeBtnRequest.setText(R.string.mobile_cash_request_code_btn_get_new_code)
        // Relabelled but disabled, so taps do nothing until onDataUnavailable or the showSnackbar
        // override enables it again.
        mobileCashRequestCodeBtnRequest.isEnabled = false
        mobileCashRequestCodeImgLock.visibility = View.GONE
        mobileCashRequestCodeCodeContainer.visibility = View.VISIBLE
        // Each character of the code is followed by a zero width no-break space
        mobileCashRequestCodeTxtCode.text = order.accessCode.fold(StringBuilder(), { acc, it -> acc.append(it).append("\ufeff") }).toString()
      }
    }
  }
  /**
   * Receives the result of getEligibleAccountsForMobileCash, started by the "change account" tap.
   * Loading shows a modal dialog, not the card's inline progress.
   */
  private val accountsObserver = object : ResultCallback<List<MobileCashAccount>> {
    override fun onDataUnavailable(error: Throwable) {}
    override fun onLoading(isLoading: Boolean) {
      if (isLoading) showLoadingDialog() else dismissLoadingDialog()
    }
    override fun onError(error: Throwable) {
      check(activity != null) { "activity is null when it was not expected to be." }
      (activity as MobileCashActivity).showError(error, R.string.mobile_cash_request_code_error_loading_accounts)
    }
    override fun onSuccess(data: List<MobileCashAccount>) = data.let { list ->
      if (list.isEmpty())
        // The overridden showSnackbar also enables the request button again.
        showSnackbar(R.string.mobile_cash_request_code_no_eligible_accounts)
      else {
        val mobileCashSelectAcctFragment = MobileCashSelectAccountFragment()
        Bundle().also {
          // Copied into an ArrayList because putParcelableArrayList does not accept a plain List.
          it.putParcelableArrayList("eligibleCheckingAccounts", ArrayList(list))
          mobileCashSelectAcctFragment.arguments = it
        }
        // Uses the id of this fragment's parent container, so the selection screen takes this
        // fragment's place.
        requireIFSActivity().showControllerFragment(mobileCashSelectAcctFragment, (requireView().parent as ViewGroup).id, false)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requireArgument(arguments, ARG_MOBILE_CASH_ACCOUNT)

    requireArguments().apply {
      // `!!` throws if the argument bundle lacks the account Parcelable.
      account = getParcelable<MobileCashAccount>(ARG_MOBILE_CASH_ACCOUNT)!!
      getString(ARG_EXISTING_ORDER_ID)
    }
    setHasOptionsMenu(true)
    // Scoped to this fragment, so orderState outlives configuration changes; onResume depends on
    // that cached value.
    viewModel = ViewModelProviders.of(this).get(MobileCashRequestCodeViewModel::class.java)
  }


  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // Info item that opens the FAQ
    val infoIcon = getTintedDrawable(resources, requireContext(), R.drawable.icon_info_svg, R.color.action_bar_text_color)
    // The id MENU_ITEM_OPTION_INFO is what onOptionsItemSelected matches to open the FAQ.
    menu.add(0, MENU_ITEM_OPTION_INFO, 0, getString(R.string.mobile_cash_welcome_info_icon)).setIcon(infoIcon).let {
      it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
      MenuItemTooltipHelper.setHackyTooltip(it, getString(R.string.mobile_cash_welcome_info_icon))
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return layoutInflater.inflate(R.layout.mobile_cash_request_code_fragment, container, false).let { scrollView ->
      scrollView.run {
        val requestButton = findViewById<IFSButton>(R.id.mobileCashRequestCodeBtnRequest) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeBtnRequest)))
        findViewById<CardView>(R.id.mobileCashRequestCodeCard) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeCard)))
        val codeContainer = findViewById<ConstraintLayout>(R.id.mobileCashRequestCodeCodeContainer) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeCodeContainer)))
        val lockImage = findViewById<ImageView>(R.id.mobileCashRequestCodeImgLock) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeImgLock)))
        val timerImage = findViewById<ImageView>(R.id.mobileCashRequestCodeImgTimer) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeImgTimer)))
        findViewById<FrameLayout>(R.id.mobileCashRequestCodeLockContainer) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeLockContainer)))
        val progress = findViewById<ProgressBar>(R.id.mobileCashRequestCodeProgress) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeProgress)))
        val accountTitle = findViewById<AccountTitleView>(R.id.mobileCashRequestCodeTxtAccountNumber) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeTxtAccountNumber)))
        val changeAccount = findViewById<TextView>(R.id.mobileCashRequestCodeTxtChangeAccount) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeTxtChangeAccount)))
        val code = findViewById<TextView>(R.id.mobileCashRequestCodeTxtCode) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeTxtCode)))
        val expiresIn = findViewById<TextView>(R.id.mobileCashRequestCodeTxtExpiresIn) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeTxtExpiresIn)))
        findViewById<TextView>(R.id.mobileCashRequestCodeTxtHeader) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.mobileCashRequestCodeTxtHeader)))
        // The root cast requires the layout's top view to be a ScrollView.
        binding = CashRequestBinding(
          this as ScrollView,
          requestButton,
          codeContainer,
          lockImage,
          timerImage,
          progress,
          accountTitle,
          changeAccount,
          code,
          expiresIn
        )
        this
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Observers are bound to viewLifecycleOwner, so they stop before this point and do not see the
    // cleared binding.
    binding = null
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      MENU_ITEM_OPTION_INFO -> {
        with(requireIFSActivity()) {
          // Opens the FAQ in the same container as this fragment, passing true where the
          // account-selection path passes false.
          showControllerFragment(MobileCashFaqFragment(), (requireView().parent as ViewGroup).id, true)
        }
        return true
      }
      else                  -> return super.onOptionsItemSelected(item)
    }
  }

  override fun onResume() {
    super.onResume()
    with (requireIFSActivity()) {
      // Without the extra the flag defaults to false, so the back button shows.
      actionBarWrapper.setBackButtonVisible(!hostIntent.getBooleanExtra(IS_BOTTOM_NAVIGATION_MENU_ITEM, false))
      updateTitle(titleLabel)
      // A cached Success order is reused only if its expiry is still in the future and it is OPEN.
      // Example: expiry 10:05 and now 10:06 gives a negative difference, so the order is fetched
      // again. A loading, error or missing state yields null, which is not true, so it also
      // fetches again.
      if (viewModel.orderState.value.let { if (it is Resource.Success) it.data else null }?.let {
          it.accessCodeExpiresTimeUtc.time - System.currentTimeMillis() > 0L && it.orderStatus == MobileCashOrderStatus.OPEN
        } != true) viewModel.getOpenOrder(account.institutionUserId)
    }
    // Tracked on every resume, not just the first display.
    AnalyticsTracker.track(IfsAppState.MOBILE_CASH_REQUEST_A_CODE)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // LiveData gives a newly attached observer its latest value, so a recreated view gets the
    // current order at once.
    viewModel.orderState.observe(viewLifecycleOwner, CallbackObserver(codeObserver))
    viewModel.eligibleAccountsState.observe(viewLifecycleOwner, CallbackObserver(accountsObserver))
    viewModel.remainingMillis.observe(viewLifecycleOwner, DispatchingObserver(this, 1))

    binding!!.run {
      // SRC_ATOP tints the timer icon's opaque pixels with the primary color.
      mobileCashRequestCodeImgTimer.setColorFilter(ColorUtils.getColor(mobileCashRequestCodeImgTimer.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
    }
    binding!!.mobileCashRequestCodeBtnRequest.setOnClickListener { viewModel.createOrderForAccount(account) }
    binding!!.mobileCashRequestCodeTxtChangeAccount.setOnClickListener { viewModel.getEligibleAccountsForMobileCash() }

    val accountNumber = account.accountNumber
    // Reads account details cached in the session under the container's class name; the nullable
    // cast yields null when nothing is cached.
    val accountDetailsDataContainer = SessionManager.getInstance()
      .getData(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
    //Grab account detail object corresponding to current user selection
    val matchingAccount: Account? = accountDetailsDataContainer?.let { container ->
      container.list.firstOrNull { AccountMapper.accountNumberOf(it) == accountNumber }
    }
    // When nothing matches, the title view is left as the layout defines it.
    if (matchingAccount != null) {
      //Show the account title view
      binding!!.mobileCashRequestCodeTxtAccountNumber.setAccountViewModel(AccountTitleViewModel(matchingAccount))
    }
  }

  override fun showSnackbar(resourceId: Int) {
    super.showSnackbar(resourceId)
    // This is what re-enables the request button after onSuccess disabled it, whenever any
    // snackbar is shown.
    binding!!.mobileCashRequestCodeBtnRequest.isEnabled = true
  }

  companion object Factory {
    const val DEFAULT_INDEX = 0
    private const val ARG_MOBILE_CASH_ACCOUNT = "account"
    private const val ARG_EXISTING_ORDER_ID = "existing_order_id"
    private const val IS_BOTTOM_NAVIGATION_MENU_ITEM = "IS_BOTTOM_NAVIGATION_MENU_ITEM"
    private const val MENU_ITEM_OPTION_INFO = 1

    /**
     * Stores the account, which onCreate requires, and a null existing-order id.
     */
    fun newInstance(currentMobileCashAcct: MobileCashAccount) =
      MobileCashRequestCodeFragment().apply {
        Bundle().apply {
          putParcelable(ARG_MOBILE_CASH_ACCOUNT, currentMobileCashAcct)
          putString(ARG_EXISTING_ORDER_ID, null)
        }.also { arguments = it }
      }
  }
}
