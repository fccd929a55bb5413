/*
 * Builds the whole crypto buy screen in code instead of inflating XML: one vertical LinearLayout
 * whose rows follow the order of the add calls, top to bottom. inflate only borrows the inflater's
 * context. The four error views and the progress bar start hidden, and callers reveal them as
 * needed. etAmountInput and inputView are the same EditText.
 */
package com.banking.nydig.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;

import databinding.ToolbarLayoutBinding;

/** Views of the crypto buy screen: header, from account, amount entry, limits, errors and Next. */
public class CryptoBuyBinding {

    /** The panel header. */
    public static final class Header {
        public final LinearLayout root;
        public final TextView title;

        public Header(LinearLayout root, TextView title) {
            this.root = root;
            this.title = title;
        }
    }

    /** The loading overlay of the screen. */
    public static final class Loading {
        public final View loadingView;

        public Loading(View loadingView) {
            this.loadingView = loadingView;
        }
    }

    public final LinearLayout root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final Loading loading;
    public final Header header;
    public final TextView fromLabel;
    public final View accountRow;
    public final TextView accountNameText;
    public final TextView balanceText;
    public final ImageView infoIcon;
    public final TextView amountLabel;
    public final View amountInputLayout;
    public final EditText etAmountInput;
    public final EditText inputView;
    public final TextView limitsText;
    public final TextView balanceErrorText;
    public final IconMessageView insufficientFundsMessage;
    public final TextView maximumErrorText;
    public final TextView minimumErrorText;
    public final FrameLayout balanceContainer;
    public final TextView disclosure;
    public final Button nextButton;

    /**
     * Field order matters: each add appends to root, so moving a line moves that row on screen.
     */
    private CryptoBuyBinding(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(context);
        // The toolbar and its title get fixed ids, including the same toolbar_layout id that the
        // sell and trade bindings look up, before the toolbar is passed to
        // ToolbarLayoutBinding.bind.
        toolbar.setId(R.id.toolbar_layout);
        TextView toolbarTitle = new TextView(context);
        toolbarTitle.setId(R.id.toolbar_title);
        toolbar.addView(toolbarTitle);
        root.addView(toolbar);
        toolbarLayout = ToolbarLayoutBinding.bind(toolbar);

        // A LinearLayout defaults to horizontal, so the header title, and the account row's name,
        // balance and icon, sit side by side.
        LinearLayout headerRoot = new LinearLayout(context);
        TextView headerTitle = new TextView(context);
        headerRoot.addView(headerTitle);
        root.addView(headerRoot);
        header = new Header(headerRoot, headerTitle);

        fromLabel = add(new TextView(context));
        LinearLayout account = new LinearLayout(context);
        accountNameText = new TextView(context);
        balanceText = new TextView(context);
        infoIcon = new ImageView(context);
        account.addView(accountNameText);
        account.addView(balanceText);
        account.addView(infoIcon);
        accountRow = add(account);

        amountLabel = add(new TextView(context));
        FrameLayout amountFrame = new FrameLayout(context);
        etAmountInput = new EditText(context);
        inputView = etAmountInput;
        amountFrame.addView(etAmountInput);
        amountInputLayout = add(amountFrame);
        limitsText = add(new TextView(context));

        balanceErrorText = add(hidden(new TextView(context)));
        insufficientFundsMessage = add(hidden(new IconMessageView(context)));
        maximumErrorText = add(hidden(new TextView(context)));
        minimumErrorText = add(hidden(new TextView(context)));

        balanceContainer = add(new FrameLayout(context));
        // View.generateViewId gives an id that is unique in the process and does not clash with
        // resource ids; a container needs an id, for instance to host a fragment.
        balanceContainer.setId(View.generateViewId());
        disclosure = add(new TextView(context));
        nextButton = add(new Button(context));
        android.widget.ProgressBar progress = new android.widget.ProgressBar(context);
        progress.setVisibility(View.GONE);
        // The progress bar is the last row of the column, not drawn over the content, and its
        // visibility is changed through loading.loadingView.
        loading = new Loading(add(progress));
    }

    /**
     * Returns its argument with its exact type, so a final field can be created and attached in
     * one expression.
     */
    private <V extends View> V add(V view) {
        root.addView(view);
        return view;
    }

    /**
     * GONE takes no space, so hidden errors leave no gap between the limits text and the balance
     * container.
     */
    private static <V extends View> V hidden(V view) {
        view.setVisibility(View.GONE);
        return view;
    }

    public static CryptoBuyBinding inflate(LayoutInflater inflater) {
        return new CryptoBuyBinding(inflater.getContext());
    }

    public LinearLayout getRoot() {
        return root;
    }
}
