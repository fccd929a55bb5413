/*
 * Click listener for seven kinds of target, chosen by an int type given with the target object at
 * construction. onClick casts the target to that type's class and runs its action: going back from
 * step-up authentication, opening a loan overpayment sheet, requesting a mobile cash code,
 * submitting a one-time passcode, answering a user choice sheet, closing an alert dialog, or
 * focusing the sell input. Types 0 to 5 have their own cases and every other value runs the
 * default, so a target of the wrong class fails the cast with ClassCastException.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.fragment.SecurityCodeFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.business.MobileCashRequestCodeViewModel;
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount;
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.binding.CashRequestBinding;
import com.banking.nydig.databinding.ActivityCryptoSellBinding;
import app.dialog.AlertDialogFragment;
import app.dialog.PageListener;
import functions.Callback;
import app.listeners.BusinessTransferFragment;
import app.listeners.LoanOverpaymentItemClickListener;
import app.listeners.MobileCashRequestCodeFragment;
import kotlin.jvm.internal.Intrinsics;
import app.transfer.ui.ChooseUserSheet;
import app.transfer.ui.LoanOverpaymentSheet;

public final class ActionClickHandler implements View.OnClickListener {

    /**
     * Values 0 to 5 pick their own branch in onClick; any other value, negative ones included,
     * runs the default.
     */
    public final int type;
    public final Object target;

    public ActionClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // The type chosen at construction selects which screen's click handling runs.
    @Override
    public final void onClick(View view) {
        Editable editable = null;
        switch (this.type) {
            case 0:
                StepUpAuthenticationActivity stepUpAuthenticationActivity = (StepUpAuthenticationActivity) this.target;
                int i = StepUpAuthenticationActivity.DEFAULT_FLAG;
                // Leaving the step-up screen is handed to the activity's own back handling.
                stepUpAuthenticationActivity.onBackPressed();
                return;
            case 1:
                BusinessTransferFragment businessTransferFragment = (BusinessTransferFragment) this.target;
                String fiAccountType = businessTransferFragment.toAccount.getFiAccountType();
                // Item clicks on the sheet go back to the same BusinessTransferFragment through
                // this listener.
                LoanOverpaymentItemClickListener loanOverpaymentItemClickListener = new LoanOverpaymentItemClickListener(businessTransferFragment);
                LoanOverpaymentSheet loanOverpaymentSheet = new LoanOverpaymentSheet();
                loanOverpaymentSheet.setFromAccountId(fiAccountType);
                loanOverpaymentSheet.setItemClickListener(loanOverpaymentItemClickListener);
                // The sheet is shown on the hosting activity's fragment manager, so
                // requireActivity() throws IllegalStateException if the fragment is not attached.
                loanOverpaymentSheet.show(businessTransferFragment.requireActivity().getSupportFragmentManager(), "TransfersOverpaymentBottomSheetDialogFragment");
                return;
            case 2:
                MobileCashRequestCodeFragment mobileCashRequestCodeFragment = (MobileCashRequestCodeFragment) this.target;
                int fragmentIndex = MobileCashRequestCodeFragment.DEFAULT_INDEX;
                // The request is tracked before any check runs, so it is logged even when a later
                // check throws.
                AnalyticsTracker.track(IfsAppState.MOBILE_CASH_CODE_REQUESTED);
                CashRequestBinding cashRequestBinding = mobileCashRequestCodeFragment.binding;
                Intrinsics.checkNotNull(cashRequestBinding);
                // Disabling the button keeps further taps from reaching this branch until
                // something enables it again.
                cashRequestBinding.requestButton.setEnabled(false);
                MobileCashRequestCodeViewModel mobileCashRequestCodeViewModel = mobileCashRequestCodeFragment.viewModel;
                // A null viewModel or account throws UninitializedPropertyAccessException naming
                // the field, and the button stays disabled in that case because it was turned off
                // above.
                if (mobileCashRequestCodeViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MobileCashAccount mobileCashAccount = mobileCashRequestCodeFragment.account;
                if (mobileCashAccount != null) {
                    mobileCashRequestCodeViewModel.createOrderForAccount(mobileCashAccount);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("account");
                    throw null;
                }
            case 3:
                SecurityCodeFragment securityCodeFragment = (SecurityCodeFragment) this.target;
                int securityRequestCode = SecurityCodeFragment.requestCode;
                EditText editText = securityCodeFragment.codeInput;
                String valueOf = String.valueOf(editText != null ? editText.getText() : editable);
                VerifyOTPInfoObj verifyOTPInfoObj = securityCodeFragment.verifyInfo;
                // A null verifyInfo skips storing the passcode, but startRequest is still called
                // with that null.
                if (verifyOTPInfoObj != null) {
                    verifyOTPInfoObj.setOneTimePasscode(valueOf);
                }
                securityCodeFragment.startRequest(securityCodeFragment.verifyInfo);
                return;
            case 4:
                ChooseUserSheet chooseUserSheet = (ChooseUserSheet) this.target;
                int buttonFlag = ChooseUserSheet.DEFAULT_BUTTON_FLAG;
                // getMRetailCallback() receives getMBusinessText(), and a null text is passed as
                // an empty string.
                kotlin.jvm.functions.Function1<String, Void> callback = chooseUserSheet.getMRetailCallback();
                String label = chooseUserSheet.getMBusinessText();
                if (label == null) {
                    label = "";
                }
                callback.invoke(label);
                // The sheet is dismissed only after the callback returns; if the callback throws,
                // the sheet stays open.
                chooseUserSheet.dismiss();
                return;
            case 5:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.target;
                int defaultId = AlertDialogFragment.DEFAULT_ID;
                // The listener hears onPageUnselected before dismiss(); with no listener the
                // dialog is still dismissed.
                PageListener pageListener = alertDialogFragment.listener;
                if (pageListener != null) {
                    pageListener.onPageUnselected(alertDialogFragment.dialogId);
                }
                alertDialogFragment.dismiss();
                return;
            default:
                // Here the target is a binding rather than a screen, and the input view gets focus
                // before showKeyboard is asked to open the keyboard for it.
                ActivityCryptoSellBinding cryptoSellBinding = (ActivityCryptoSellBinding) this.target;
                cryptoSellBinding.inputView.requestFocus();
                Utils.showKeyboard(cryptoSellBinding.inputView);
                return;
        }
    }
}
