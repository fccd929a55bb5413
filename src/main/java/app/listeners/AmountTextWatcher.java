/*
 * Checks a deposit amount against the fragment's maximum deposit amount as the user types, and
 * updates the fragment's fields and views to match. onTextChanged only asks the fragment to
 * refresh its deposit button. afterTextChanged parses the text and takes one of two paths. If the
 * amount is over the maximum, it shows a centered toast and resets the amount to "0.00". Otherwise
 * it clears the amount error, records whether a positive amount exists and, on devices that need
 * the amount before capture, enables or greys out the front image row. The watcher keeps no state
 * of its own and writes straight into the fragment.
 */
package app.listeners;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.common.DeviceCapabilities;
import theme.ThemeColors;
import androidx.core.content.ContextCompat;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class AmountTextWatcher implements TextWatcher {

    public final CheckDepositFragment fragment;

    public AmountTextWatcher(CheckDepositFragment checkDepositFragment) {
        this.fragment = checkDepositFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        CheckDepositFragment checkDepositFragment = this.fragment;
        String amountText = editable.toString();
        int i = CheckDepositFragment.requestId;
        checkDepositFragment.getClass();
        // The maximum is read from a static string on every edit; unlike the entered text, it is
        // not guarded, so a value Float cannot parse throws NumberFormatException out of the
        // watcher.
        float maxAmount = Float.parseFloat(CheckDepositFragment.maxDepositAmount.trim());
        // Empty text counts as 0; all whitespace is removed, so "1 000.50" parses as 1000.5. Text
        // that is not a plain number, such as "1,000", counts as 0.
        float enteredAmount = TextUtils.isEmpty(amountText) ? 0.0f : parseAmount(amountText.trim().replaceAll("\\s", ""));
        // An amount equal to the maximum is accepted; only a strictly larger one counts as over,
        // e.g. a maximum of 5000 with 5000.01 entered.
        boolean overMax = maxAmount < enteredAmount;
        if (overMax) {
            Toast makeText = Toast.makeText(checkDepositFragment.getHostContext(), Utils.getStringResource(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
            // On an over-max entry the front row is hidden only while the front image has not been
            // clicked and the device does not require the amount before capture.
            if (!checkDepositFragment.frontImageClicked && !DeviceCapabilities.requiresAmountBeforeCapture()) {
                checkDepositFragment.frontRow.setVisibility(View.GONE);
            }
        } else {
            checkDepositFragment.amountControl.setError(null);
            // Zero, empty or unparseable text all leave amountEntered false.
            checkDepositFragment.amountEntered = enteredAmount > 0.0f;
            // On these devices the front capture row becomes clickable only once a positive amount
            // exists; at zero it is tinted grey and disabled.
            if (DeviceCapabilities.requiresAmountBeforeCapture()) {
                if (enteredAmount > 0.0f) {
                    int themeColor = ThemeColors.getThemeColor();
                    checkDepositFragment.frontImage.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
                    checkDepositFragment.frontRow.setEnabled(true);
                    checkDepositFragment.frontRow.setOnClickListener(checkDepositFragment.frontRowClickListener);
                } else {
                    int color = ContextCompat.getColor(checkDepositFragment.context, R.color.app_bg_grey);
                    checkDepositFragment.frontImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    checkDepositFragment.frontRow.setEnabled(false);
                }
            }
        }
        View view = checkDepositFragment.maxLimitText;
        // The limit text is shown after every edit, over the maximum or not, but only when a
        // non-default maximum is in use.
        if (view != null && !checkDepositFragment.usingDefaultMaxAmount) {
            view.setVisibility(View.VISIBLE);
        }
        // An over-max entry is not kept: the amount is reset to "0.00" after the other views have
        // been updated.
        if (overMax) {
            this.fragment.amountControl.setAmount("0.00");
        }
    }

    /**
     * Any NumberFormatException is swallowed, so callers cannot tell unparseable text from a typed
     * zero.
     */
    static float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CheckDepositFragment checkDepositFragment = this.fragment;
        int i4 = CheckDepositFragment.requestId;
        // TextWatcher calls this before afterTextChanged for the same edit, so the button is
        // refreshed before amountEntered has been updated for this text.
        checkDepositFragment.updateDepositButtonState();
    }
}
