/*
 * Holds the crypto sell screen's views: bind looks up six of them by id in an inflated layout, and
 * the constructor wraps the amount field and creates an error label and a Next button in code. The
 * same EditText is reachable as etAmountInput, inputView and tradeWidget.amountInput, so a change
 * made through one shows through all three.
 */
package com.banking.nydig.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

import databinding.ToolbarLayoutBinding;

/** Views of the crypto sell screen: toolbar, amount input and the progress overlay. */
public final class ActivityCryptoSellBinding {

    /** The included progress overlay. */
    public static final class ProgressInclude {
        public final View root;

        public ProgressInclude(View root) {
            this.root = root;
        }
    }

    /** The amount entry of the sell widget. */
    public static final class TradeWidget {
        public final EditText amountInput;

        public TradeWidget(EditText amountInput) {
            this.amountInput = amountInput;
        }

        /** Nothing to sell: the amount cannot be entered. */
        public void onZeroBalance() {
            // Shows a zero amount and blocks editing; nothing in this class enables the field
            // again.
            amountInput.setText("0.00");
            amountInput.setEnabled(false);
        }
    }

    public final View root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final EditText etAmountInput;
    public final ProgressInclude progressInclude;
    public final View balanceContainer;
    public final TradeWidget tradeWidget;
    public final TextView accountLabel;
    public final EditText inputView;
    public final TextView errorText;
    public final Button nextButton;
    public final TextView balance;

    public ActivityCryptoSellBinding(View root, ToolbarLayoutBinding toolbarLayout, EditText etAmountInput,
                                     ProgressInclude progressInclude, View balanceContainer,
                                     TextView accountLabel, TextView balance) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.etAmountInput = etAmountInput;
        this.progressInclude = progressInclude;
        this.balanceContainer = balanceContainer;
        this.tradeWidget = new TradeWidget(etAmountInput);
        this.accountLabel = accountLabel;
        this.balance = balance;
        this.inputView = etAmountInput;
        // The root must be a ViewGroup or this cast throws ClassCastException; the two created
        // views are appended after its existing children.
        ViewGroup group = (ViewGroup) root;
        this.errorText = new TextView(root.getContext());
        // INVISIBLE rather than GONE, so the label keeps its space and showing it later does not
        // move the siblings after it.
        this.errorText.setVisibility(View.INVISIBLE);
        // Each constructor call adds another label and another button to the root, so a root
        // should be bound only once.
        group.addView(this.errorText);
        this.nextButton = new Button(root.getContext());
        group.addView(this.nextButton);
    }

    public static ActivityCryptoSellBinding bind(View root) {
        View toolbar = root.findViewById(R.id.toolbar_layout);
        EditText amount = root.findViewById(R.id.et_amount_input);
        View progress = root.findViewById(R.id.progress_include);
        View balanceContainer = root.findViewById(R.id.balance_container);
        TextView accountLabel = root.findViewById(R.id.account_label);
        TextView balance = root.findViewById(R.id.balance);
        // Any missing id fails fast here, with one message that does not say which view was
        // absent.
        if (toolbar == null || amount == null || progress == null || balanceContainer == null
                || accountLabel == null || balance == null) {
            throw new NullPointerException("Missing required view in activity_crypto_sell");
        }
        return new ActivityCryptoSellBinding(root, ToolbarLayoutBinding.bind(toolbar), amount,
                new ProgressInclude(progress), balanceContainer, accountLabel, balance);
    }

    public View getRoot() {
        return root;
    }
}
