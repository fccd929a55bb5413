/*
 * Routes one click to one of several screens, chosen by the integer kind stored with the target
 * object at construction. Kind 0 closes the browser activity, 1 opens a date picker for an
 * approval, 2 and 4 check and submit transfers, 3 shows or hides a login password, and 5 expands a
 * search view. Any other kind goes to the debug map fragment's list toggle. Each branch casts
 * target to the type it needs, so kind and target must be passed as a matching pair. Every
 * Throwable raised inside a branch is rethrown unchanged through sneakyThrow.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.search.SearchView;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;

import app.listeners.ApprovalDateChangedListener;
import app.listeners.BusinessTransferFragment;
import app.listeners.LoginFragment;
import app.banking.datepicker.DatePickerFragment;
import app.tasks.MultiTaskRunnable;
import app.config.SettingsReader;
import labels.LabelResolver;
import session.SessionManager;
import tracking.AnalyticsTracker;
import text.StringUtils;
import app.views.ViewActionRunnable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class ClickActionListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 5 have their own branch and every other value
     * falls to the default.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; it is cast without a check, so a target of the wrong
     * type throws ClassCastException on click.
     */
    public final Object target;

    public ClickActionListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        try {
            IfsAppEvent event = IfsAppEvent.MAKE_TRANSFER;
            int j = this.kind;
            // Shared scratch value: branch 2 stores the parsed amount here and branch 4 the raw
            // amount text. It starts empty, so branch 4 still has a string when the field gives
            // null.
            String eventName = "";
            // Starts false on every click; branch 1 uses it for "date text present" and branch 2
            // for "next step already opened".
            boolean flag = false;
            switch (j) {
                case 0 -> {
                    SSOBrowserActivity activity = (SSOBrowserActivity) this.target;
                    // The keyboard is hidden before leaving so it does not stay open over the
                    // previous screen.
                    activity.hideKeyboard();
                    activity.onBackPressed();
                }
                case 1 -> {
                    ApprovalDetailFragment fragment = (ApprovalDetailFragment) this.target;
                    Date todayDate = new Date();
                    // The earliest selectable date is this moment, in milliseconds.
                    long minSelectableDate = todayDate.getTime();
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    // one year from now
                    gregorianCalendar.add(1, 1);
                    long maxSelectableDate = gregorianCalendar.getTime().getTime();
                    Date initialDate = new Date();
                    CharSequence dateText = fragment.getDateTextView().getText();
                    // With blank text the picker opens on today, with no weekend adjustment.
                    if (dateText != null && !StringUtils.isBlank(dateText)) {
                        flag = true;
                    }
                    if (flag) {
                        // Text that does not match MM/dd/yyyy makes parse throw ParseException,
                        // which reaches the outer catch and is rethrown, so no picker is shown.
                        Date parsedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(fragment.getDateTextView().getText().toString());
                        GregorianCalendar todayDate2 = new GregorianCalendar();
                        Calendar cSelDate = new GregorianCalendar();
                        cSelDate.setTime(parsedDate);
                        // a date in the past is replaced by today, moved from a weekend to Monday
                        if (todayDate2.compareTo(cSelDate) > 0) {
                            int mDay = todayDate2.get(7);
                            if (mDay == 1) {
                                todayDate2.add(5, 1);
                            } else if (mDay == 7) {
                                todayDate2.add(5, 2);
                            }
                            initialDate = todayDate2.getTime();
                        } else {
                            initialDate = parsedDate;
                        }
                    }
                    ApprovalDateChangedListener approvalDateChangedListener = new ApprovalDateChangedListener(fragment);
                    String string = Utils.getStringForId(R.string.week_end_default_error_msg);
                    DatePickerFragment datePickerFragment = new DatePickerFragment();
                    datePickerFragment.dateChangedListener = approvalDateChangedListener;
                    Bundle args = new Bundle();
                    args.putLong("MIN_DATE_KEY", minSelectableDate);
                    args.putLong("MAX_DATE_KEY", maxSelectableDate);
                    args.putSerializable("INITIAL_DATE_KEY", initialDate);
                    // Weekend days are allowed, and the weekend message is still passed to the
                    // picker with the other arguments.
                    args.putBoolean("ALLOW_WEEK_END_KEY", true);
                    args.putString("WEEK_END_ERROR_MSG_KEY", string);
                    datePickerFragment.setArguments(args);
                    // The picker is attached to the host activity's fragment manager and tagged
                    // with its class's simple name.
                    datePickerFragment.show(fragment.requireActivity().getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
                }
                case 2 -> {
                    BusinessTransferFragment businessFragment = (BusinessTransferFragment) this.target;
                    TransferUtils.ValidationResult valid = TransferUtils.ValidationResult.VALID;
                    // Any pending transfer from an earlier attempt is cleared before checking
                    // again.
                    businessFragment.pendingTransfer = null;
                    // The transfer event is logged on every tap, before validation, so failed
                    // attempts are counted too.
                    AnalyticsTracker.logEvent(event);
                    ((InputMethodManager) businessFragment.getSystemService("input_method")).hideSoftInputFromWindow(businessFragment.amountControl.getWindowToken(), 0);
                    // The entered amount is read for every payment type, a loan overpayment too.
                    eventName = TransferUtils.parseAmount(businessFragment.getAmountText());
                    Account fromAccount = businessFragment.fromAccount;
                    Account toAccount = businessFragment.toAccount;
                    // verifySourceFunds is false when the settings container is missing, when the
                    // setting is absent, or when its text is not "true".
                    int verifyDefaultRes = R.bool.default_verify_source_funds;
                    // whether the amount must not exceed the source account's balance
                    boolean verifySourceFunds = AppSettingsDataContainer.getInstance() != null
                            && SettingsReader.getValue(verifyDefaultRes, "transferVerifySourceFunds") != null
                            && Boolean.parseBoolean(SettingsReader.getValue(verifyDefaultRes, "transferVerifySourceFunds"));
                    // These literals are used only to format the under-minimum and over-maximum
                    // messages; the checks below repeat the same values inline.
                    String defaultMaxAmount = "99999999.99";
                    String defaultMinAmount = "0.01";
                    TransferUtils.ValidationResult result;
                    validation:
                    {
                        // The checks run in a fixed order and the first failure wins: source,
                        // destination, same account, empty amount, both retail owners, parse,
                        // minimum, available funds, maximum.
                        if (fromAccount == null) {
                            result = TransferUtils.ValidationResult.FROM_NOT_SELECTED;
                        } else if (toAccount == null) {
                            result = TransferUtils.ValidationResult.TO_NOT_SELECTED;
                        } else if (fromAccount.equals(toAccount)) {
                            result = TransferUtils.ValidationResult.TO_AND_FROM_ACCTS_SAME;
                        } else if (TextUtils.isEmpty(eventName)) {
                            result = TransferUtils.ValidationResult.AMOUNT_NOT_ENTERED;
                        } else {
                            // The both-retail check runs before the amount is parsed, so
                            // PERSONAL_ACC_TRANSFER is reported even when the amount text is not a
                            // number.
                            TINAccount fromOwner = SessionManager.getInstance().tinAccountsDataContainer.findOwnerTIN(fromAccount);
                            if (fromOwner != null && fromOwner.isRetailTin()) {
                                TINAccount toOwner = SessionManager.getInstance().tinAccountsDataContainer.findOwnerTIN(toAccount);
                                if (toOwner != null && toOwner.isRetailTin()) {
                                    result = TransferUtils.ValidationResult.PERSONAL_ACC_TRANSFER;
                                    break validation;
                                }
                            }
                            float amount;
                            try {
                                // Text such as "12.3.4" fails to parse and gives AMOUNT_INVALID.
                                amount = Float.parseFloat(eventName);
                            } catch (Exception e) {
                                result = TransferUtils.ValidationResult.AMOUNT_INVALID;
                                break validation;
                            }
                            String minAmount = Utils.getStringForId(R.string.transfer_min_amount);
                            // An empty or null minimum string falls back to 0.01; an amount of
                            // 0.005 is then under the minimum.
                            if (amount < Float.parseFloat(Utils.isNullOrEmpty(minAmount) ? "0.01" : minAmount)) {
                                result = TransferUtils.ValidationResult.AMOUNT_UNDER_MINIMUM;
                            } else {
                                boolean overAvailable;
                                if (verifySourceFunds) {
                                    float available = 0.0F;
                                    // The available balance is used unless it is null or "0.00",
                                    // in which case the current balance is used. Example:
                                    // available "0.00", current "200.00", amount 150 passes; if
                                    // both are missing or "0.00", available stays 0 and any
                                    // positive amount is over.
                                    if (fromAccount.getAvailableBalance() != null
                                            && !fromAccount.getAvailableBalance().equalsIgnoreCase("0.00")) {
                                        available = Float.parseFloat(fromAccount.getAvailableBalance());
                                    } else if (fromAccount.getCurrentBalance() != null
                                            && !fromAccount.getCurrentBalance().equalsIgnoreCase("0.00")) {
                                        available = Float.parseFloat(fromAccount.getCurrentBalance());
                                    }
                                    overAvailable = amount > available;
                                } else {
                                    // Without verification the balance is never read.
                                    overAvailable = false;
                                }
                                if (overAvailable) {
                                    result = TransferUtils.ValidationResult.AMOUNT_OVER_AVAILABLE;
                                } else {
                                    String maxAmount = Utils.getStringForId(R.string.transfer_max_amount);
                                    // With an empty maximum string the limit is 99999999.99, so
                                    // 100000000 gives AMOUNT_OVER_MAXIMUM.
                                    if (amount > Float.parseFloat(Utils.isNullOrEmpty(maxAmount) ? "99999999.99" : maxAmount)) {
                                        result = TransferUtils.ValidationResult.AMOUNT_OVER_MAXIMUM;
                                    } else {
                                        result = valid;
                                    }
                                }
                            }
                        }
                    }
                    // Only on success is the parsed amount stored on the fragment.
                    if (result == valid) {
                        businessFragment.amount = eventName;
                        TransferUtils.LoanOverpaymentDisplayOption option = businessFragment.overpaymentType;
                        TransferUtils.LoanOverpaymentDisplayOption locPaydown = TransferUtils.LoanOverpaymentDisplayOption.LOC_PAYDOWN;
                        // For any option other than line-of-credit paydown or payoff, step 12 is
                        // opened and the confirm dialog is skipped. For those two options the
                        // confirm dialog is shown and step 11 is then opened as well.
                        if (option != locPaydown && option != TransferUtils.LoanOverpaymentDisplayOption.PAYOFF
                                && businessFragment.toAccount != null) {
                            businessFragment.pendingTransfer = null;
                            businessFragment.openStep(12);
                            flag = true;
                        }
                        if (!flag) {
                            businessFragment.showConfirmTransferDialog();
                        }
                        if (TransferUtils.isLoanOverpayment(businessFragment.overpaymentType)) {
                            TransferUtils.LoanOverpaymentDisplayOption currentOption = businessFragment.overpaymentType;
                            if (currentOption == locPaydown || currentOption == TransferUtils.LoanOverpaymentDisplayOption.PAYOFF) {
                                businessFragment.openStep(11);
                            }
                        }
                    } else {
                        // ordinals of TransferUtils.ValidationResult
                        switch (result.ordinal()) {
                            // Handlers are picked by enum constant position, so reordering
                            // ValidationResult's constants changes which message or row each
                            // failure gets.
                            case 0 -> businessFragment.fromAccountRow.performClick();
                            case 1 -> businessFragment.toAccountRow.performClick();
                            case 2 -> businessFragment.amountRow.performClick();
                            case 3 -> businessFragment.showInfoDialog(R.string.transfer_amount_invalid, R.string.Dialog_Information_Title);
                            case 4 -> {
                                String minAmount = Utils.getStringForId(R.string.transfer_min_amount);
                                String formattedMin = Utils.formatAmount(!Utils.isNullOrEmpty(minAmount) ? minAmount : defaultMinAmount);
                                String message = Utils.getFormattedString(R.string.Invalid_ammount_filled, formattedMin);
                                businessFragment.showMessageDialog(R.string.Dialog_Information_Title, message);
                            }
                            case 5 -> {
                                // The amount is read from the field again here, because the parsed
                                // value was not stored on the fragment when validation failed.
                                String overpaymentAmount = TransferUtils.parseAmount(businessFragment.getAmountText());
                                String message = TransferUtils.isLoanOverpayment(businessFragment.overpaymentType) && !TextUtils.isEmpty(overpaymentAmount)
                                        ? Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, overpaymentAmount)
                                        : Utils.getStringForId(R.string.dialog_insufficient_amount);
                                businessFragment.showMessageDialog(R.string.Dialog_Information_Title, message);
                            }
                            case 6 -> {
                                String maxAmount = Utils.getStringForId(R.string.transfer_max_amount);
                                String formattedMax = Utils.formatAmount(!Utils.isNullOrEmpty(maxAmount) ? maxAmount : defaultMaxAmount);
                                String message = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, formattedMax);
                                businessFragment.showMessageDialog(R.string.Dialog_Information_Title, message);
                            }
                            case 7 -> businessFragment.showInfoDialog(R.string.Select_dif_account, R.string.Dialog_Information_Title);
                            case 8 -> businessFragment.showInfoDialog(R.string.personal_acc_transfer_error, R.string.Dialog_Information_Title);
                        }
                    }
                }
                case 3 -> {
                    LoginFragment loginFragment = (LoginFragment) this.target;
                    // 145: visible password text, 129: hidden password text
                    if (loginFragment.passwordHidden) {
                        loginFragment.passwordLayout.setEndIconDrawable(R.drawable.login_page_hide_password_toggle);
                        loginFragment.passwordField.setInputType(145);
                        loginFragment.passwordHidden = false;
                    } else {
                        loginFragment.passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle);
                        loginFragment.passwordField.setInputType(129);
                        loginFragment.passwordHidden = true;
                    }
                    EditText passwordField = loginFragment.passwordField;
                    passwordField.setSelection(passwordField.getText().length());
                }
                case 4 -> {
                    com.banking.bankinglibrary.activities.fragment.TransferFragment transferFragment = (com.banking.bankinglibrary.activities.fragment.TransferFragment) this.target;
                    transferFragment.pendingTransfer = null;
                    AnalyticsTracker.logEvent(event);
                    ((InputMethodManager) transferFragment.getSystemService("input_method")).hideSoftInputFromWindow(transferFragment.amountInput.getWindowToken(), 0);
                    // The cutoff window is checked first; inside it no amount validation runs and
                    // a message is shown instead.
                    if (!transferFragment.isWithinCutoffWindow()) {
                        if (transferFragment.validateAmount()) {
                            // The button is disabled before either proceeding or moving on, to
                            // stop a second submit from repeated taps.
                            transferFragment.setTransferButtonEnabled(false);
                            if (!TransferUtils.isLoanOverpayment(transferFragment.overpaymentType)
                                    && TransferUtils.toTransferType(transferFragment.overpaymentType) == TransferUtils.TransferType.TRANSFER) {
                                Editable editable1 = transferFragment.amountInput.getText();
                                if (editable1 != null) {
                                    eventName = editable1.toString();
                                }
                                // The currency symbol and thousands separators are stripped before
                                // storing. Example: with symbol "$", "$1,250.00 " becomes
                                // "1250.00".
                                transferFragment.amountText = eventName.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
                                transferFragment.proceed();
                            } else if (transferFragment.toAccount != null) {
                                // A loan overpayment, paydown or payoff does not submit here. It asks
                                // for the loan's payoff amount (1045) only when a destination account
                                // is set.
                                transferFragment.navigateTo(11);
                            }
                        }
                    } else {
                        // This branch sets the field directly rather than calling
                        // setTransferButtonEnabled.
                        transferFragment.transferButtonEnabled = false;
                        // The ${HH:mm} placeholder in the cutoff message is replaced with the
                        // fragment's remaining-time text.
                        String displayMsg = LabelResolver.replace(TransferUtils.getCutoffMessage(), "${HH:mm}", transferFragment.remainingTimeText);
                        transferFragment.showMessageDialog(R.string.Dialog_Information_Title, displayMsg);
                    }
                }
                case 5 -> {
                    SearchView searchView = (SearchView) this.target;
                    // A view that is already shown or being shown is left alone, so a second tap
                    // does not restart the expand animation.
                    if (!searchView.getCurrentTransitionState().equals(SearchView.TransitionState.SHOWN) && !searchView.getCurrentTransitionState().equals(SearchView.TransitionState.SHOWING)) {
                        // The search view's own show runs the expand animation (from the search bar
                        // when one is set up, with the bar's text and menu).
                        searchView.show();
                        // While expanded, the view is made modal for accessibility services.
                        searchView.setModalForAccessibility(true);
                    }
                }
                // Every kind other than 0 to 5 ends here, so an unexpected kind is only caught by
                // the cast to PulsateDebugMapFragment.
                default -> PulsateDebugMapFragment.onToggleListClick((PulsateDebugMapFragment) this.target, view);
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as ParseException leave onClick as they are, without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return lets the caller write "throw sneakyThrow(...)", but
        // this method always throws and never returns.
        throw (T) thrown;
    }
}
