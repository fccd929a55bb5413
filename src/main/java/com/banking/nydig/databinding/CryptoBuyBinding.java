package com.banking.nydig.databinding;

import android.view.View;
import android.widget.TextView;

/** Views of the crypto buy screen that show amount errors. */
public class CryptoBuyBinding {

    public final View root;
    public final TextView balanceErrorText;
    public final TextView insufficientFundsMessage;
    public final TextView maximumErrorText;
    public final TextView minimumErrorText;

    public CryptoBuyBinding(View root, TextView balanceErrorText, TextView insufficientFundsMessage,
                            TextView maximumErrorText, TextView minimumErrorText) {
        this.root = root;
        this.balanceErrorText = balanceErrorText;
        this.insufficientFundsMessage = insufficientFundsMessage;
        this.maximumErrorText = maximumErrorText;
        this.minimumErrorText = minimumErrorText;
    }

    public View getRoot() {
        return root;
    }
}
