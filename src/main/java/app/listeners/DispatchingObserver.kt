/*
 * Serves as one LiveData observer class for many unrelated screens, where the constructor's kind
 * picks which branch of onChanged runs and how the untyped target and emitted value are cast. Each
 * branch casts the target to one specific controller, fragment or menu item and the value to the
 * type that branch expects. A target or value of the wrong type makes the cast throw
 * ClassCastException. The branches update views, fields or dialogs on the target directly, and
 * none of them keeps state in the observer itself.
 */
package app.listeners

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.common.AppConfig
import app.dialog.ConfirmDialog
import home.HomeSection
import app.registration.AgeAnswerListener
import app.registration.BackupWithholdingAnswerListener
import registration.DisclaimerClickableSpan
import app.text.formatLinks
import theme.ThemeColors
import app.ui.ButtonClickHandler
import app.ui.ClickActionListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.home.controllers.HomePageController
import com.banking.nydig.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import java.util.regex.Pattern

/**
 * Kind is fixed for the observer's lifetime. Kinds 0 to 7 select the named branches, and any other
 * value falls through to the menu-item branch.
 */
class DispatchingObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val target = target as BillPayDisclosuresFragment
                // Only a true value changes the screen. A false value leaves both layouts as they
                // are and does not restore the disclosure layout.
                if (it as Boolean) {
                    target.removeDialogSafe(102)
                    target.noDisclosuresLayout.visibility = View.VISIBLE
                    target.disclosureLayout.visibility = View.GONE
                }
            }
            1 -> {
                val target = target as MobileCashRequestCodeFragment
                val millisLeft = it as Long
                val expiresInText = target.binding!!.expiresInText
                // Fails when the view model has not been initialized yet
                target.viewModel
                // Integer division floors toward zero, and the max calls clamp negative
                // remainders. For example, 125000 ms gives 125 s, which shows as 2 and 5, while
                // -3000 ms gives -3 s, which shows as 0 and 0.
                val totalSeconds = millisLeft / 1000
                val minutes = Math.max(totalSeconds / 60, 0L)
                val seconds = Math.max(totalSeconds % 60, 0L)
                val expiresInLabel = Utils.getFormattedString(
                    R.string.mobile_cash_request_code_expires_label,
                    minutes,
                    seconds
                )
                val spannable = SpannableString(expiresInLabel)
                // Highlight every number of the countdown label
                val matcher = Pattern.compile("\\d+").matcher(expiresInLabel)
                var endIndex = 0
                while (matcher.find()) {
                    val number = matcher.group()
                    // The search starts where the previous match ended, so a repeated number such
                    // as the second 2 in a label with two 2s is found at its own position rather
                    // than at the first one.
                    val startIndex = expiresInLabel.indexOf(number, endIndex)
                    endIndex = number.length + startIndex
                    spannable.setSpan(
                        ForegroundColorSpan(Color.RED),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                expiresInText.text = spannable
                // The resend button is enabled once the countdown reaches zero or below. This
                // branch never disables it again.
                if (millisLeft <= 0L) {
                    target.binding!!.resendCodeButton.isEnabled = true
                }
            }
            2 -> {
                val target = target as HomePageController
                HomePageController.onHomeSectionChanged(target, it as HomeSection)
            }
            3 -> {
                val target = target as CryptoBuyController
                target.currentPrice = it as Double
            }
            4 -> {
                val target = target as CryptoRegistrationController
                // A null model leaves the registration view untouched.
                val model = it as RegistrationWidgetModel?
                if (model != null) {
                    val registrationView = target.activityBinding.cryptoRegistrationView
                    registrationView.registrationWidgetModel = model
                    val binding = registrationView.binding
                    binding.rootLayout.setBackgroundColor(ThemeColors.getPrimaryColor())
                    binding.subtext.text = registrationView.registrationWidgetModel?.subtext
                    // The sign-up button starts disabled, and nothing in this branch enables it.
                    binding.signupButton.disable()
                    binding.declineButton.text = registrationView.registrationWidgetModel?.declineButton
                    binding.declineButton.applyStyle(AppConfig.buttonStyle)
                    binding.declineButton.setOnClickListener(ButtonClickHandler(registrationView, 4))
                    binding.signupButton.text = registrationView.registrationWidgetModel?.signupButton
                    binding.signupButton.setOnClickListener(ClickActionListener(registrationView, 4))
                    binding.signupButton.applyStyle(AppConfig.buttonStyle)
                    binding.ageQuestion.text = registrationView.registrationWidgetModel?.ageQuestion
                    binding.ageQuestionSubtext.text = registrationView.registrationWidgetModel?.ageSubtext
                    // Several texts are set first and then passed to formatLinks, so each text
                    // must be in place before its links are formatted.
                    binding.ageQuestionSubtext.formatLinks(registrationView)
                    binding.ageWarningText.text = registrationView.registrationWidgetModel?.ageWarningText
                    binding.ageWarningText.formatLinks(registrationView, isWarning = true)
                    binding.ageYesOption.text = registrationView.registrationWidgetModel?.yesLabel
                    binding.ageNoOption.text = registrationView.registrationWidgetModel?.noLabel
                    binding.ageRadioGroup.setOnCheckedChangeListener(AgeAnswerListener(registrationView))
                    binding.backupWithholdingQuestion.text =
                        registrationView.registrationWidgetModel?.backupWithholdingQuestion
                    binding.backupWithholdingSubtext.text =
                        registrationView.registrationWidgetModel?.backupWithholdingSubtext
                    binding.backupWithholdingSubtext.formatLinks(registrationView)
                    binding.backupWithholdingWarningText.text =
                        registrationView.registrationWidgetModel?.backupWithholdingWarningText
                    binding.backupWithholdingWarningText.formatLinks(registrationView, isWarning = true)
                    binding.backupWithholdingYesOption.text = registrationView.registrationWidgetModel?.yesLabel
                    binding.backupWithholdingNoOption.text = registrationView.registrationWidgetModel?.noLabel
                    binding.backupWithholdingRadioGroup.setOnCheckedChangeListener(
                        BackupWithholdingAnswerListener(registrationView)
                    )
                    binding.learnMoreText.text = registrationView.registrationWidgetModel?.learnMoreText
                    binding.learnMoreText.formatLinks(registrationView)
                    binding.termsText.text = registrationView.registrationWidgetModel?.footerText
                    binding.termsText.formatLinks(registrationView)
                    binding.signupDisclaimer.formatLinks(registrationView, isDisclaimer = true)
                    if (registrationView.registrationWidgetModel != null) {
                        // The expand link follows the short disclaimer and is made clickable
                        val disclaimer = StringBuilder()
                            .append(registrationView.registrationWidgetModel?.signupDisclaimerShort)
                            .append(registrationView.registrationWidgetModel?.signupDisclaimerExpandLink)
                            .toString()
                        // The clickable span covers only the expand-link text. For example, a
                        // 40-character short disclaimer followed by a 9-character link gives a
                        // span from 40 to 49.
                        val shortDisclaimer = registrationView.registrationWidgetModel?.signupDisclaimerShort!!
                        val linkStart = shortDisclaimer.length
                        val linkEnd = disclaimer.length
                        // Without LinkMovementMethod, the TextView would not pass taps to the
                        // clickable span.
                        binding.signupDisclaimer.movementMethod = LinkMovementMethod.getInstance()
                        // Setting the text as SPANNABLE makes the cast to Spannable on the next
                        // statement succeed. This text replaces whatever the earlier formatLinks
                        // call produced on the same view.
                        binding.signupDisclaimer.setText(disclaimer, TextView.BufferType.SPANNABLE)
                        (binding.signupDisclaimer.text as Spannable).setSpan(
                            DisclaimerClickableSpan(registrationView),
                            linkStart,
                            linkEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    target.setToolbarTitle(model.title)
                }
            }
            5 -> {
                val target = target as CryptoTradeController
                // A null response and a NotInitialized response both end without any error shown,
                // because null falls to the empty else case of the when.
                val response = it as UserTradeConfigsResponse?
                if (response !is UserTradeConfigsResponse.NotInitialized) {
                    // Each eligibility or address error passes its own numeric code along with the
                    // matching text from the trade widget configuration. A ServerError uses a
                    // separate method, and any other response shows nothing.
                    when (response) {
                        is UserTradeConfigsResponse.ServerError -> target.showServerError()
                        is UserTradeConfigsResponse.InvalidAddress -> target.showTradeError(
                            7000,
                            AppConfig.tradeWidgetConfigsModel.invalidAddressText
                        )
                        is UserTradeConfigsResponse.InvalidCheckingAccount -> target.showTradeError(
                            8000,
                            AppConfig.tradeWidgetConfigsModel.invalidAccountText
                        )
                        is UserTradeConfigsResponse.IsNotSellEligible -> target.showTradeError(
                            9000,
                            AppConfig.tradeWidgetConfigsModel.invalidSellText
                        )
                        is UserTradeConfigsResponse.IsNotBuyEligible -> target.showTradeError(
                            10000,
                            AppConfig.tradeWidgetConfigsModel.invalidBuyText
                        )
                        is UserTradeConfigsResponse.IsNotBuyAndSellEligible -> target.showTradeError(
                            11000,
                            AppConfig.tradeWidgetConfigsModel.invalidBuySellText
                        )
                        else -> {}
                    }
                }
            }
            6 -> {
                val target = target as CryptoTradeConfirmController
                val view = target.view
                val isError = it as Boolean
                val amountErrorText = view.binding.amountErrorText
                val amountExceedsBalanceErrorText =
                    AppConfig.tradeWidgetConfigsModel.amountExceedsBalanceErrorText
                // The error text is always refreshed, with a missing configured text giving an
                // empty string, even when the view ends up hidden.
                amountErrorText.text = amountExceedsBalanceErrorText ?: ""
                // The error is shown only for buy trades. INVISIBLE keeps the view's space in the
                // layout, so the surrounding layout does not shift when the error appears.
                view.binding.amountErrorText.visibility =
                    if (isError && view.cryptoTransactionSide == CryptoTransactionSide.BUY) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
            }
            7 -> {
                val target = target as AccountPreferencesController
                // Null and 0 both mean no dialog is shown.
                val errorCode = it as Int?
                if (errorCode != null) {
                    // The tag lookup stops a second error dialog from being stacked while one with
                    // the same tag is still in the fragment manager.
                    if (errorCode != 0 &&
                        target.supportFragmentManager.findFragmentByTag("RoundedCornerDialog") == null
                    ) {
                        val bundle = Bundle()
                        bundle.putInt("KEY_DIALOG_ID", 1)
                        bundle.putInt("KEY_GENERIC_ERROR_CODE", errorCode)
                        val dialog = ConfirmDialog()
                        dialog.arguments = bundle
                        dialog.style = AppConfig.defaultDialogStyle
                        // The controller itself receives the dialog's button callbacks.
                        dialog.listener = target
                        dialog.show(target.supportFragmentManager, "RoundedCornerDialog")
                    }
                }
            }
            else -> {
                // This branch covers every kind outside 0 to 7 and swaps the icon between the
                // encoded and decoded URL drawables based on the boolean.
                val target = target as MenuItem
                val encode = it as Boolean
                target.setIcon(
                    if (encode) com.chuckerteam.chucker.R.drawable.chucker_ic_encoded_url_white
                    else com.chuckerteam.chucker.R.drawable.chucker_ic_decoded_url_white
                )
            }
        }
    }
}
