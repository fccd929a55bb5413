/*
 * Click listener for six kinds of target, picked by the int type given with a target object at
 * construction. onClick casts the target to that type's class and runs its action: logging out of
 * step-up authentication, validating and submitting a check deposit, answering the retail choice
 * of a user sheet, confirming a dialog, showing the crypto registration decline prompt, or closing
 * a contact detail screen. Types 0 to 4 have their own cases and every other value runs the
 * default.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.registration.view.CryptoRegistrationView;
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity;

import tracking.AnalyticsTracker;
import app.dialog.ConfirmDialog;
import app.dialog.PageListener;
import functions.Callback;
import app.listeners.CheckDepositFragment;
import app.p2p.screens.RdcScreen;
import app.registration.RegistrationControllerListener;
import app.transfer.ui.ChooseUserSheet;

public final class ButtonClickHandler implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ButtonClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // The type chosen at construction selects which screen's click handling runs.
    @Override
    public final void onClick(View view) {
        boolean canSubmit;
        switch (this.type) {
            case 0:
                StepUpAuthenticationActivity stepUpAuthenticationActivity = (StepUpAuthenticationActivity) this.target;
                int i = StepUpAuthenticationActivity.DEFAULT_FLAG;
                // The keyboard is hidden, the logout event is tracked, then resetSelection runs,
                // all three on every tap.
                stepUpAuthenticationActivity.hideKeyboard();
                AnalyticsTracker.track(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
                stepUpAuthenticationActivity.resetSelection();
                return;
            case 1:
                CheckDepositFragment checkDepositFragment = (CheckDepositFragment) this.target;
                // canSubmit stays false unless every check below passes; the first failing check
                // shows its own message and ends the chain.
                canSubmit = false;
                // An index of -1 means no account is selected, which is reported before the amount
                // is read.
                if (checkDepositFragment.selectedAccountIndex == -1) {
                    checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_select_account, R.string.Dialog_Information_Title);
                } else {
                    // maxDepositAmount must hold a parseable number; unlike the entered amount, a
                    // parse failure here is not caught.
                    float maxAmount = Float.parseFloat(CheckDepositFragment.maxDepositAmount.trim());
                    float parseFloat;
                    try {
                        // Whitespace is removed before parsing and text that still fails to parse
                        // counts as 0, so "1 000.50" becomes 1000.5 and "abc" fails the minimum
                        // check.
                        parseFloat = Float.parseFloat(checkDepositFragment.getAmountText().trim().replaceAll("\\s", ""));
                    } catch (NumberFormatException e) {
                        parseFloat = 0f;
                    }
                    String stringResource = Utils.getStringResource(R.string.transfer_min_amount);
                    // The minimum comes from the transfer_min_amount resource, or 0.01 when that
                    // is blank; with the fallback an entry of 0.005 is rejected and 0.01 passes.
                    if (parseFloat < Float.parseFloat(Utils.isBlank(stringResource) ? "0.01" : stringResource)) {
                        checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
                    } else if (parseFloat > maxAmount) {
                        checkDepositFragment.showErrorAndRefresh(R.string.Dialog_Information_Title, Utils.getFormattedString(R.string.Invalid_max_ammount_filled, Utils.formatCurrency(CheckDepositFragment.maxDepositAmount)));
                    } else if (!checkDepositFragment.frontImageClicked || !checkDepositFragment.backImageClicked) {
                        checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_front_back_image, R.string.Dialog_Information_Title);
                    } else if (checkDepositFragment.frontHasError) {
                        // For a front error the hard error's user message is preferred over the
                        // server error; when the chosen text is empty the network error message is
                        // shown instead.
                        VertifyHardErrors vertifyHardErrors = CheckDepositFragment.frontHardErrors;
                        String errorMessage = vertifyHardErrors != null ? vertifyHardErrors.mStrUserErrorMessage : CheckDepositFragment.frontServerError;
                        if (TextUtils.isEmpty(errorMessage)) {
                            checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                        } else {
                            checkDepositFragment.showErrorAndRefresh(R.string.AlertTitle_Error, errorMessage);
                        }
                    } else if (CheckDepositFragment.requestId == 1016) {
                        checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_front_processing, R.string.Dialog_Information_Title);
                    } else if (checkDepositFragment.backHasError) {
                        // The back error follows the front's order: hard error message first, then
                        // server error, then the network error message when empty.
                        VertifyHardErrors backErrors = CheckDepositFragment.backHardErrors;
                        String backErrorMessage = backErrors != null ? backErrors.mStrUserErrorMessage : CheckDepositFragment.backServerError;
                        if (TextUtils.isEmpty(backErrorMessage)) {
                            checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                        } else {
                            checkDepositFragment.showErrorAndRefresh(R.string.AlertTitle_Error, backErrorMessage);
                        }
                    } else {
                        canSubmit = true;
                    }
                }
                // After validation the tap is tracked and RdcScreen.showFrontGuide picks the path:
                // when false, startForResultWithCaller(102) runs and the front is submitted with
                // the amount text; when true, only submitBackCheck runs.
                if (canSubmit) {
                    AnalyticsTracker.track(IfsAppEvent.RDC_DEPOSIT_CHECK);
                    if (!RdcScreen.showFrontGuide) {
                        checkDepositFragment.startForResultWithCaller(102);
                        checkDepositFragment.submitFrontCheck(checkDepositFragment.getAmountText());
                        return;
                    }
                    checkDepositFragment.submitBackCheck();
                    return;
                }
                return;
            case 2:
                ChooseUserSheet chooseUserSheet = (ChooseUserSheet) this.target;
                int buttonFlag = ChooseUserSheet.DEFAULT_BUTTON_FLAG;
                // onRetailChosen receives retailLabel, with null passed as an empty string, and
                // the sheet is dismissed only after the callback returns.
                Callback<String, Void> callback = chooseUserSheet.onRetailChosen;
                String label = chooseUserSheet.retailLabel;
                if (label == null) {
                    label = "";
                }
                callback.invoke(label);
                chooseUserSheet.dismiss();
                return;
            case 3:
                ConfirmDialog confirmDialog = (ConfirmDialog) this.target;
                int dialogFlag = ConfirmDialog.DEFAULT_ID;
                // Dismissal comes before the listener hears onPageSelected with the dialog id, the
                // reverse of ActionClickHandler's alert dialog case; without a listener the tap
                // only dismisses.
                confirmDialog.dismiss();
                PageListener pageListener = confirmDialog.listener;
                if (pageListener != null) {
                    pageListener.onPageSelected(confirmDialog.dialogId);
                    return;
                }
                return;
            case 4:
                CryptoRegistrationView cryptoRegistrationView = (CryptoRegistrationView) this.target;
                int viewFlag = CryptoRegistrationView.DEFAULT_FLAG;
                RegistrationControllerListener controllerListener = cryptoRegistrationView.getControllerListener();
                // Each prompt string is read separately from registrationWidgetModel, and a null
                // model or null string gives an empty string, so showDeclinePrompt receives three
                // non-null values.
                RegistrationWidgetModel registrationWidgetModel = cryptoRegistrationView.registrationWidgetModel;
                String declinePromptHeader = registrationWidgetModel != null ? registrationWidgetModel.getDeclinePromptHeader() : null;
                if (declinePromptHeader == null) {
                    declinePromptHeader = "";
                }
                RegistrationWidgetModel textModel = cryptoRegistrationView.registrationWidgetModel;
                String declinePromptText = textModel != null ? textModel.getDeclinePromptText() : null;
                if (declinePromptText == null) {
                    declinePromptText = "";
                }
                RegistrationWidgetModel buttonModel = cryptoRegistrationView.registrationWidgetModel;
                String declinePromptButton = buttonModel != null ? buttonModel.getDeclinePromptButton() : null;
                if (declinePromptButton == null) {
                    declinePromptButton = "";
                }
                controllerListener.showDeclinePrompt(declinePromptHeader, declinePromptText, declinePromptButton);
                return;
            default:
                ContactDetailActivity contactDetailActivity = (ContactDetailActivity) this.target;
                int resultFlag = ContactDetailActivity.NO_RESULT;
                // Closes the contact detail screen through finishWithResult with result code 0 and
                // an empty string.
                contactDetailActivity.finishWithResult(0, "");
                return;
        }
    }
}
