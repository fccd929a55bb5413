/*
 * Routes LiveData emissions to one of six screen handlers, picked by the integer kind given at
 * construction. Each branch casts target and value to the types that kind expects, so the caller
 * must pair the right target and LiveData with each kind. Kind 0 restarts order-expiry monitoring,
 * kind 1 drives the home accounts loading state and its post-load tasks, kinds 2 and 3 update
 * crypto buy and sell views, kind 4 re-applies trade widget configs, and any other kind forwards a
 * loading flag to the transactions screen.
 */
package com.banking.bankinglibrary.business

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.banking.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.home.controllers.HomePageController
import com.banking.nydig.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.sell.controller.CryptoSellController
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.network.models.response.CheckingAccountsModel
import app.common.AmountFormatter
import app.common.DateFormatter
import app.common.PermissionHelper
import app.common.PreferenceStore
import app.common.QuickLinkHelper
import app.deeplink.DeepLinkHandler
import app.fingerprint.FingerprintSettingsPresenter
import home.offers.HomeFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import resource.Resource
import session.SessionManager
import theme.ThemeColors
import trade.SellPresenter
import app.banking.transactions.TransactionsFragment
import app.bridge.util.AppUtils
import app.bridge.util.ServiceLocator

/** Observer that forwards LiveData changes to one of several screens, selected by [kind]. */
class CallbackObserver(val target: Any, val kind: Int) : Observer<Any?> {
   /**
    * Runs on each emission; the casts below fail if a value of another type reaches the chosen
    * branch.
    */
   override fun onChanged(value: Any?) {
      when (kind) {
         0 -> {
            val vm = target as MobileCashRequestCodeViewModel
            // Only a Success resource acts; Loading, Error or null leave any running expiry job
            // untouched.
            val res = value as Resource<MobileCashOrder>?
            if (res is Resource.Success)
            {
               val order = res.data as MobileCashOrder
               // The previous monitoring job is cancelled first so only one flow writes
               // remainingMillis; without it an older order's countdown would keep overwriting the
               // new one.
               vm.job?.cancel()

               // Restart order expiration monitoring for the new order
               vm.job = vm.monitorOrderExpiration(order).onEach { vm.remainingMillis.value = it }
                  .launchIn(vm.scope)
            }
         }
         1 -> {
            val vm = target as HomePageController
            // A null value is ignored; true means accounts are loading and false means loading
            // ended.
            val res = value as Boolean?
            if (res != null) {
               if (res)
               {
                  // Shows the loading view and starts both shimmer layouts; skipped when the
                  // accounts widget is not yet created.
                  val accountsWidget = vm.accountsWidget
                  if (accountsWidget != null) {
                     accountsWidget.binding.loadingView.visibility = View.VISIBLE
                     val loadingView = accountsWidget.binding.loadingView
                     loadingView.firstShimmerLayout.startShimmer()
                     loadingView.secondShimmerLayout.startShimmer()
                  }
               }
               else
               {
                  // The post-load tasks need the home fragment found by its tag; a missing
                  // navigator or fragment skips them but the shimmer is still stopped below.
                  val homeFragment = vm.fragmentNavigator?.findFragment(vm.homeFragmentTag) as HomeFragment?
                  if (homeFragment != null && !homeFragment.accountsLoadedTasksDone) {
                     // Example: quick balance exists, loginState is non-zero, no complication or
                     // tile, wear supported, wear permission on, and no qb_enabled_id entry, so
                     // the condition is true; if qb_enabled_id holds a non-empty set and no
                     // complication exists, it is false.
                     if (QuickBalanceManager.getInstance().isQuickBalanceExists
                        && SessionManager.getInstance().loginState != 0
                        && ((QuickBalanceManager.getInstance().isQuickBalanceComplicationExists
                              && QuickBalanceManager.getInstance().isQuickBalanceTileExists)
                              || (QuickBalanceManager.getInstance().isWearSupported
                              && PreferenceStore.getBoolean("isWearPermissionEnabled")
                              && (!(PreferenceStore.contains("qb_enabled_id")
                                    && PreferenceStore.getStringSet("qb_enabled_id").isNotEmpty())
                                    || QuickBalanceManager.getInstance().isQuickBalanceComplicationExists))
                           )
                     ) {
                        // Register the home fragment for quick balance state updates
                        QuickBalanceManager.getInstance().stateCallback = homeFragment
                        // The fragment is registered as the state callback before the settings
                        // update and fetch, so their results can reach it.
                        QuickBalanceManager.getInstance().updateQuickBalanceSettingsInPhone()
                        // Fetch quick balances for the current user
                        QuickBalanceManager.getInstance().fetchQuickBalances()
                        QuickBalanceManager.getInstance().setQuickBalanceTileAfterCabinetReset()
                     }
                     // A recent unauthorised link takes priority over saved deep links and the
                     // fingerprint and notification flow.
                     if (homeFragment.notificationHelper != null
                        && QuickLinkHelper.hasRecentUnauthorisedLink()
                     ) {
                        val notificationHelper = homeFragment.notificationHelper
                        if (notificationHelper != null) {
                           val controller = homeFragment.activity as IFSActivityController?
                           if (QuickLinkHelper.hasRecentUnauthorisedLink()) {
                              // The link is read before its preference entry is removed, and the
                              // redirect then uses the copy already read.
                              val unauthorisedLink = QuickLinkHelper.getLastUnauthorisedLink()
                              PreferenceStore.remove("LAST_UNAUTHORISED_APP_LINK")
                              notificationHelper.handleRedirect(
                                 controller,
                                 Uri.parse(unauthorisedLink.link)
                              )
                           }
                        }
                     } else {
                        // Handle a saved deep link now that accounts have loaded
                        if (DeepLinkHandler.hasRecentDeepLink()) {
                           // The saved deep link is handled in place of the fingerprint prompt and
                           // the pending feed.
                           DeepLinkHandler.handleSavedDeepLink(homeFragment.activity as IFSActivityController?)
                           // A handled deep link skips the fingerprint prompt and pending feed
                        } else {
                           // Skip when the fingerprint prompt is already showing
                           val isFingerprintPromptShowing = homeFragment.fingerPrintAlertDialog != null &&
                                 homeFragment.fingerPrintAlertDialog!!.isShowing

                           // Short-circuit order means promptIfNeeded is not called while a
                           // fingerprint dialog is showing; feed and in-app notifications run only
                           // when promptIfNeeded also returns false.
                           if (!isFingerprintPromptShowing && !FingerprintSettingsPresenter.getInstance().promptIfNeeded(homeFragment)) {
                              AppLogger.debug(
                                 homeFragment.TAG,
                                 "Pulsate show pending feed and in app notifications."
                              )
                              homeFragment.accountRepository?.checkUnauthorizedNotification()
                              homeFragment.accountRepository?.showInAppNotifications()
                           }
                        }
                     }

                     // Request the notification permission once
                     val remoteNotificationPushDialogShownBefore =
                        PreferenceStore.getBoolean(
                           homeFragment.PUSH_DIALOG_SHOWN_KEY
                        )

                     // The flag is written right after the request, whatever the user answers, so
                     // the request with code 7 is made at most once while the flag stays stored.
                     if (!remoteNotificationPushDialogShownBefore) {
                        PermissionHelper.requestPermission(
                           7,
                           homeFragment,
                           Manifest.permission.POST_NOTIFICATIONS
                        )
                        PreferenceStore.putBoolean(
                           homeFragment.PUSH_DIALOG_SHOWN_KEY,
                           true
                        )
                     }

                     // The last login date is formatted with a day and date pattern from
                     // resources.
                     val lastLoginDate = DateFormatter.formatDate(
                        SessionManager.getInstance().lastLoginDate,
                        Utils.getStringForId(R.string.utc_date_format_EEE_MMM_d_yyyy)
                     )

                     // TextUtils.isEmpty treats null and empty alike, so a missing date skips the
                     // whole toast.
                     if (!TextUtils.isEmpty(lastLoginDate)) {
                        val layout: View =
                           homeFragment.layoutInflater.inflate(R.layout.custom_last_login_toast_layout, null)
                        // The inflated root must be a CardView, as the cast requires.
                        val toastView = layout as CardView
                        toastView.setBackgroundColor(ThemeColors.getBackgroundColor())
                        toastView.setCardBackgroundColor(
                           ColorConfig.withAlpha(
                              ThemeColors.getPrimaryColor(),
                              0.85f
                           )
                        )

                        // Show last login message here
                        val textViewMessage = toastView.findViewById<TextView>(R.id.last_login_message)

                        val lastLoginMessageLabel =
                           (ServiceLocator.getService(FISpecificConfiguration::class.java) as FISpecificConfiguration)
                              .lastLoginMessageLabel
                        // With no configured label the message is empty and its view is hidden
                        // below, while the date line still shows.
                        val lastLoginMsg =
                           if (lastLoginMessageLabel != null) lastLoginMessageLabel.getStringForLocale(
                              Utils.getSupportedLocale()
                           ) else ""
                        if (!TextUtils.isEmpty(lastLoginMsg)) {
                           textViewMessage.text = "$lastLoginMsg"
                           textViewMessage.visibility = View.VISIBLE
                        } else {
                           textViewMessage.visibility = View.GONE
                        }

                        // Show last login date here
                        val textViewDate = toastView.findViewById<TextView>(R.id.last_login_date)

                        // Only the date is shown, without the time
                        val defaultLabel = Utils.getStringForId(
                           R.string.user_last_login_label
                        )
                        // The resource string is a format pattern whose placeholder takes the
                        // formatted date.
                        textViewDate.text = String.format(defaultLabel, lastLoginDate)

                        val toast = Toast(homeFragment.hostContext)
                        // Bottom-centred, offset upward by 172 pixels.
                        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 172)
                        toast.duration = Toast.LENGTH_LONG
                        toast.view = toastView
                        toast.show()
                     }
                     // Setting the flag after all tasks makes later false emissions skip this
                     // block for this fragment instance.
                     homeFragment.accountsLoadedTasksDone = true
                  }
                  // The shimmer is stopped and the loading view hidden on every false emission,
                  // even when the tasks above were skipped.
                  val accountsWidget = vm.accountsWidget
                  if (accountsWidget != null) {
                     accountsWidget.binding.loadingView.visibility = View.GONE
                     val loadingView = accountsWidget.binding.loadingView
                     loadingView.firstShimmerLayout.stopShimmer()
                     loadingView.secondShimmerLayout.stopShimmer()
                  }
               }
            }
         }
         2 -> {
            val vm = target as CryptoBuyController
            // Expects a non-null Boolean; true shows the loading overlay and false hides it.
            val res = value as Boolean
            if (res) {
               vm.view.binding.loading.loadingView.visibility = View.VISIBLE
            } else {
               vm.view.binding.loading.loadingView.visibility = View.GONE
            }
         }
         3 -> {
            val vm = target as CryptoSellController
            // A null account leaves the label and balance as they were.
            val res = value as CheckingAccountsModel?
            if (res != null) {
               // The label combines the account name with a masked account number.
               vm.view.binding.accountLabel.text = AppUtils.maskAccountNumber(
                  res.accountName,
                  res.accountNumber
               )
               // The balance is converted to its string form before formatting.
               vm.view.binding.balance.text =
                  AmountFormatter.formatAmount(res.availableBalance.toString())
            }
         }
         // Every emission, null included, re-applies the widget configs; the value itself is not
         // read.
         4 -> {
            val vm = target as SellPresenter
            val res = value as TradeWidgetConfigsResponse?
            vm.applyTradeWidgetConfigs()
         }
         else -> {
            // Expects a non-null Boolean, passed straight to the fragment's loading state.
            val vm = target as TransactionsFragment
            val res = value as Boolean
            vm.updateLoadingState(res)
         }
      }
   }
}
