/*
 * Groups the views of the crypto transaction detail screen, with the rows of the receipt in a
 * nested Details holder. Both holders only store what their constructors receive; nothing is
 * looked up or checked, so a null argument stays null in its field.
 */
package com.banking.nydig.databinding;

import android.view.View;
import android.widget.TextView;

import databinding.ToolbarLayoutBinding;

/** Views of the crypto transaction detail screen. */
public class TransactionDetailLayoutBinding {

    /** The detail rows of the transaction. */
    public static class Details {
        public final View root;
        public final TextView holderDetails;
        public final TextView bitcoinAmountLabel;
        public final TextView bitcoinAmountValue;
        public final TextView dateValue;
        public final TextView feeValue;
        public final TextView priceValue;
        public final TextView proceedsLabel;
        public final TextView rateValue;
        public final TextView receiptIdValue;
        public final TextView saleOrPurchaseLabel;
        public final TextView totalLabel;
        public final TextView totalValue;
        public final TextView txId;
        public final TextView voidBadge;

        /**
         * Fourteen of the fifteen parameters are TextViews, so swapping two of them still compiles
         * and only shows up as values in the wrong rows; keep each call's argument order matched
         * to this list.
         */
        public Details(View root, TextView holderDetails, TextView bitcoinAmountLabel, TextView bitcoinAmountValue,
                       TextView dateValue, TextView feeValue, TextView priceValue, TextView proceedsLabel,
                       TextView rateValue, TextView receiptIdValue, TextView saleOrPurchaseLabel,
                       TextView totalLabel, TextView totalValue, TextView txId, TextView voidBadge) {
            this.root = root;
            this.holderDetails = holderDetails;
            this.bitcoinAmountLabel = bitcoinAmountLabel;
            this.bitcoinAmountValue = bitcoinAmountValue;
            this.dateValue = dateValue;
            this.feeValue = feeValue;
            this.priceValue = priceValue;
            this.proceedsLabel = proceedsLabel;
            this.rateValue = rateValue;
            this.receiptIdValue = receiptIdValue;
            this.saleOrPurchaseLabel = saleOrPurchaseLabel;
            this.totalLabel = totalLabel;
            this.totalValue = totalValue;
            this.txId = txId;
            this.voidBadge = voidBadge;
        }
    }

    public final View root;
    /**
     * Detail rows are reached as details fields, not directly on this binding.
     */
    public final Details details;
    public final ToolbarLayoutBinding toolbarLayout;
    public final View receiptSection;
    /**
     * Plain Views, so any view type may serve as the two dividers and the receipt section.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final TextView titleText;

    public TransactionDetailLayoutBinding(View root, Details details, ToolbarLayoutBinding toolbarLayout,
                                          View receiptSection, View dividerTop, View dividerBottom,
                                          TextView titleText) {
        this.root = root;
        this.details = details;
        this.toolbarLayout = toolbarLayout;
        this.receiptSection = receiptSection;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.titleText = titleText;
    }

    public View getRoot() {
        return root;
    }
}
