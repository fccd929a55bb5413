/*
 * Formats the amount field as currency on each edit, checks the amount against buy or sell limits,
 * and posts both the parsed number and an AmountValidation result through LiveData. The
 * constructor fills the field with the formatted form of zero, keeps the cursor at the end through
 * AmountKeyListener and strips editing items from the selection menu. On each edit,
 * beforeTextChanged saves the old text and onTextChanged greys the text once it differs from the
 * formatted zero. afterTextChanged then reformats, validates and posts the value. validateAmount
 * may put the saved text back when too many integer digits are typed.
 */
package app.amount;

import app.bridge.util.AppUtils;
import app.common.AmountFormatter;
import app.common.AppConfig;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import androidx.core.content.ContextCompat;
import com.banking.nydig.R;
import com.banking.nydig.network.models.response.Account;
import com.banking.nydig.network.models.response.CryptoTransactionSide;

import java.util.List;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A [TextWatcher] that formats the entered amount as currency, validates it against the
 * amount limits and posts the parsed amount whenever the user changes it.
 *
 */
public final class CryptoAmountTextWatcher implements TextWatcher {
    public final EditText amountField;
    public final CryptoTransactionSide side;
    /**
     * Receives the amount parsed from the formatted field text after every edit. It is posted with
     * postValue, so observers get it on the main thread and see only the latest of several quick
     * posts.
     */
    public final MutableLiveData<Double> parsedAmount;
    public final MutableLiveData<AmountValidation> validationResult;
    /**
     * Text before the current edit, saved by beforeTextChanged; validateAmount puts it back when
     * an amount has too many integer digits.
     */
    public String previousText;
    /**
     * Reference for buys: a buy above it but within the maximum is ExceedsLimit, and a buy equal
     * to it is AtBaseAmount; null counts as 0.
     */
    public Double baseAmount;
    /**
     * Always 0 here; its formatted form is the field's starting text and the reference that
     * onTextChanged compares against before greying the text.
     */
    public final double initialAmount;


    public CryptoAmountTextWatcher(
            CryptoTransactionSide side,
            EditText amountField,
            Double baseAmount
    ) {
        this.side = side;
        this.amountField = amountField;
        this.initialAmount = (double) 0;
        this.baseAmount = baseAmount;
        this.parsedAmount = new MutableLiveData<>();
        this.validationResult = new MutableLiveData<>();
        // The value 0 gives "0.0", which strips to "00" and parses to 0; divided by 100 it is 0.0,
        // so the field starts with the formatted form of 0.0.
        String initialInput = String.valueOf(this.initialAmount);
        amountField.setText(AmountFormatter.formatCurrency(String.valueOf(
                Float.parseFloat(StringsKt.replace(StringsKt.replace(StringsKt.replace(initialInput, "$", "", false), ",", "", false), ".", "", false)) / 100
        )));
        amountField.setSelection(amountField.getText().length());
        // Moves the cursor to the end on every key event, so digits are always appended at the
        // end.
        amountField.setOnKeyListener(new AmountKeyListener(this));
        amountField.setCustomSelectionActionModeCallback(new NoPasteActionModeCallback());
    }

    /**
     * Validates the amount and posts the validation result: a buy is checked against the
     * configured minimum and maximum buy limits and the base amount, a sell against the
     * balance of the first account.
     */
    public void validateAmount() {
        String inputString = this.amountField.getText().toString();

        // Removing the dollar sign, commas and decimal point turns all the digits into cents:
        // "$1,234.56" becomes "123456", which divided by 100 is 1234.56.
        inputString = StringsKt.replace(inputString, "$", "", false);
        inputString = StringsKt.replace(inputString, ",", "", false);
        inputString = StringsKt.replace(inputString, ".", "", false);
        double inputAmount;
        double currentAmountAvailable;
        try {
            // Empty or non-numeric text falls back to 0, which a sell reports as BelowMinimum.
            inputAmount = Double.parseDouble(inputString) / (double) 100;
        } catch (Exception exception) {
            inputAmount = (double) 0;
        }
        // Missing or unparsable limits become 0; with a maximum of 0, any positive buy is
        // AboveMaximum.
        String minBuyLimit = AppConfig.featureConfigsModel.getMinBuyLimit();
        double minAmount = (double) 0;
        if (minBuyLimit != null) {
            try {
                minAmount = Double.parseDouble(minBuyLimit);
            } catch (Exception exception) {
                minAmount = (double) 0;
            }
        }
        String maxBuyLimit = AppConfig.featureConfigsModel.getMaxBuyLimit();
        double maxAmount = (double) 0;
        if (maxBuyLimit != null) {
            try {
                maxAmount = Double.parseDouble(maxBuyLimit);
            } catch (Exception exception) {
                maxAmount = (double) 0;
            }
        }
        Double baseAmountInput = this.baseAmount;
        double baseAmount = baseAmountInput != null ? baseAmountInput : (double) 0;
        // Sells are checked against the balance of the first account only. With no accounts the
        // balance is 0, so any nonzero sell is ExceedsLimit.
        List accountInfo = AppConfig.cryptoUser.getAccounts();
        if (accountInfo != null) {
            Account firstAccount = (Account) kotlin.collections.CollectionsKt.firstOrNull(accountInfo);
            if (firstAccount != null) {
                currentAmountAvailable = firstAccount.getBalance();
            } else {
                currentAmountAvailable = (double) 0;
            }
        } else {
            currentAmountAvailable = (double) 0;
        }
        // Number of digits in the integer part; for example, 12345.67 has 5.
        int inputAmountLength = String.valueOf((int)inputAmount).length();
        try {
            switch (this.side) {
                case BUY: {
                    // One digit more than the maximum is allowed before the text is reverted. A
                    // maximum of 500 gives 4, so 1234.00 is only reported as AboveMaximum, while
                    // 12345.00 also restores the previous text.
                    int buyMaxLength = String.valueOf((int)maxAmount).length() + 1;
                    // The order of checks matters: minimum, then maximum, then base amount. An
                    // amount equal to the maximum and above the base amount is ExceedsLimit.
                    if (inputAmount < minAmount) {
                        this.validationResult.postValue(AmountValidation.BelowMinimum.instance);
                    } else if (inputAmount > maxAmount) {
                        this.validationResult.postValue(AmountValidation.AboveMaximum.instance);
                        if (inputAmountLength > buyMaxLength) {
                            // When called from afterTextChanged the watcher is detached, so this
                            // setText does not run the watcher again.
                            this.amountField.setText(this.previousText);
                        }
                    } else if ((inputAmount > baseAmount) && (inputAmount <= maxAmount)) {
                        this.validationResult.postValue(AmountValidation.ExceedsLimit.instance);
                    } else if (inputAmount == baseAmount) {
                        this.validationResult.postValue(AmountValidation.AtBaseAmount.instance);
                    } else {
                        this.validationResult.postValue(AmountValidation.Valid.instance);
                    }
                    break;
                }
                case SELL:
                    // The same digit rule applied to the balance: a balance of 80.00 gives 3, so
                    // 150.00 stays in the field while 1500.00 is reverted.
                    int sellMaxLength = String.valueOf((int) currentAmountAvailable).length() + 1;
                    // Zero is the only sell amount reported as too small; no configured minimum
                    // applies to sells.
                    if (inputAmount == (double) 0) {
                        this.validationResult.postValue(AmountValidation.BelowMinimum.instance);
                    } else if (inputAmount > currentAmountAvailable) {
                        this.validationResult.postValue(AmountValidation.ExceedsLimit.instance);
                        if (inputAmountLength > sellMaxLength) {
                            this.amountField.setText(this.previousText);
                        }
                    } else {
                        this.validationResult.postValue(AmountValidation.Valid.instance);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            AppLogger.INSTANCE.logError(exception, "There was an error validating amount in CryptoAmountTextWatcher");
        }
    }


    public final void afterTextChanged(Editable s) {
        try {
            // Detaching first keeps the setText below from calling afterTextChanged again in a
            // loop; the watcher is added back after validation.
            this.amountField.removeTextChangedListener(this);
            String currencyAmount = AppUtils.formatCurrencyAmount(String.valueOf(s));
            amountField.setText(currencyAmount);
            // Validation runs while the watcher is detached, so a revert to previousText is not
            // reformatted again.
            validateAmount();
            amountField.addTextChangedListener(this);
            amountField.setSelection(amountField.getText().length());
            String inputString = amountField.getText().toString();
            // The value is read back from the field rather than from s, so it includes any revert
            // done by validateAmount.
            Number parsed = AmountFormatter.parseAmount(inputString);
            double value = Double.parseDouble(String.valueOf(parsed));
            this.parsedAmount.postValue(value);

        } catch (Exception exception) {
            // On any failure the field is reset to the formatted zero and the watcher is attached
            // again. The value parsed from that text is still posted, so observers do not keep a
            // stale amount.
            amountField.setText(AppUtils.formatCurrencyAmount(String.valueOf(0.0f)));
            amountField.addTextChangedListener(this);
            amountField.setSelection(amountField.getText().length());

            String inputString = amountField.getText().toString();
            Number parsed = AmountFormatter.parseAmount(inputString);
            double value = Double.parseDouble(String.valueOf(parsed));
            this.parsedAmount.postValue(value);

            AppLogger.INSTANCE.logError(exception, "There was an error parsing amount in CryptoAmountTextWatcher");
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so validateAmount can restore it; it holds the field text from before this edit.
        this.previousText = String.valueOf(s);
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        amountField.setSelection(amountField.getText().length());
        String initialInput = String.valueOf(this.initialAmount);
        // Recomputes the formatted zero in the same way as the constructor, for comparison with
        // the new text.
        String initialAmountText = AmountFormatter.formatCurrency(String.valueOf(
                Float.parseFloat(StringsKt.replace(StringsKt.replace(StringsKt.replace(initialInput, "$", "", false), ",", "", false), ".", "", false)) / 100
        ));
        // Any text other than the starting formatted zero switches the amount to the grey color.
        if (!Intrinsics.areEqual(String.valueOf(sequence), initialAmountText)) {
            amountField.setTextColor(ContextCompat.getColor(amountField.getContext(), R.color.core_mid_grey));
        }
    }

}
