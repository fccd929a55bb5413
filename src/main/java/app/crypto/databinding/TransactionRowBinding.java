/*
 * Holds the views of one crypto transaction row: the root layout and text views for amount, BTC
 * amount, date, status and type. getRoot returns the layout.
 */
package app.crypto.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of one row of the crypto transaction list. */
public final class TransactionRowBinding {

    public final ConstraintLayout root;
    public final TextView txAmount;
    public final TextView txBtcAmount;
    public final TextView txDate;
    public final TextView txStatus;
    public final TextView txType;

    public TransactionRowBinding(ConstraintLayout root, TextView txAmount, TextView txBtcAmount, TextView txDate,
                                 TextView txStatus, TextView txType) {
        this.root = root;
        this.txAmount = txAmount;
        this.txBtcAmount = txBtcAmount;
        this.txDate = txDate;
        this.txStatus = txStatus;
        this.txType = txType;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
