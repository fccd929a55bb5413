/*
 * Builds the trade confirmation screen's views in code instead of inflating a layout, stacking
 * them in one vertical LinearLayout in the order they are created. Several public fields are
 * second names for the same view object, so an action through either name affects one view.
 * StatusView is a ProgressBar whose start and stop toggle its animation and visibility together.
 */
package tradebinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.nydig.R;

import databinding.ToolbarLayoutBinding;

/** Views of the trade confirmation screen: quote details, its countdown and the status views. */
public final class TradeConfirmBinding {

    /** An indeterminate status animation that can be started and stopped. */
    public static final class StatusView extends ProgressBar {
        /**
         * A new status view is visible and animating until stop is called, because the default
         * visibility is kept.
         */
        public StatusView(Context context) {
            super(context);
            setIndeterminate(true);
        }

        public void start() {
            setIndeterminate(true);
            setVisibility(VISIBLE);
        }

        /**
         * Same effect as start.
         */
        public void play() {
            start();
        }

        /**
         * GONE rather than INVISIBLE, so the stopped view gives up its space in the column.
         */
        public void stop() {
            setIndeterminate(false);
            setVisibility(GONE);
        }
    }

    public final LinearLayout root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final TextView amountLabel;
    public final TextView quantityText;
    public final TextView checkingAccountText;
    public final TextView priceHeadingText;
    public final TextView priceText;
    public final TextView totalBeforeFeeText;
    public final TextView feeText;
    public final TextView totalLabel;
    public final TextView totalAfterFeeText;
    public final TextView amountErrorText;
    public final TextView quoteValidityText;
    public final TextView quoteValidText;
    public final ProgressBar quoteProgressBar;
    public final StatusView pendingTradeView;
    public final StatusView spinner;
    public final StatusView retryView;
    public final StatusView errorContentView;
    public final View loadingOverlay;
    public final View confirmButton;

    /**
     * Each helper call appends its view to root as it is created, so the order of these
     * assignments is the top-to-bottom order on screen; reordering them reorders the screen.
     */
    private TradeConfirmBinding(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(context);
        toolbar.setId(R.id.toolbar_layout);
        TextView toolbarTitle = new TextView(context);
        toolbarTitle.setId(R.id.toolbar_title);
        toolbar.addView(toolbarTitle);
        root.addView(toolbar);
        // The toolbar gets its ids and its title child before bind is called with it.
        toolbarLayout = ToolbarLayoutBinding.bind(toolbar);

        amountLabel = text(context);
        quantityText = text(context);
        checkingAccountText = text(context);
        priceHeadingText = text(context);
        priceText = text(context);
        totalBeforeFeeText = text(context);
        feeText = text(context);
        totalLabel = text(context);
        totalAfterFeeText = text(context);
        amountErrorText = text(context);
        // INVISIBLE keeps the error row's space, so showing the error later does not shift the
        // views below it.
        amountErrorText.setVisibility(View.INVISIBLE);
        quoteValidityText = text(context);
        // quoteValidText and quoteValidityText are one TextView.
        quoteValidText = quoteValidityText;
        // The horizontal style draws a bar that can show a fraction, not a spinning circle.
        quoteProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(quoteProgressBar);
        pendingTradeView = status(context);
        // spinner and pendingTradeView are one StatusView, which starts visible and animating.
        spinner = pendingTradeView;
        retryView = status(context);
        // The retry view starts GONE; errorContentView below is that same view.
        retryView.setVisibility(View.GONE);
        errorContentView = retryView;
        loadingOverlay = new View(context);
        loadingOverlay.setVisibility(View.GONE);
        root.addView(loadingOverlay);
        // The confirm control is a plain TextView with the continue label, exposed only as a View.
        TextView confirm = text(context);
        confirm.setText(R.string.crypto_continue);
        confirmButton = confirm;
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        root.addView(view);
        return view;
    }

    private StatusView status(Context context) {
        StatusView view = new StatusView(context);
        root.addView(view);
        return view;
    }

    /**
     * Only the inflater's context is used: nothing is inflated from XML and the root is attached
     * to no parent.
     */
    public static TradeConfirmBinding inflate(LayoutInflater inflater) {
        return new TradeConfirmBinding(inflater.getContext());
    }

    public LinearLayout getRoot() {
        return root;
    }
}
