/*
 * Builds the transaction detail screen in code and hands its views out through three holders and
 * two binding objects. The tree is root holding toolbar, loading spinner, detail column and
 * footer; detail holds the error banner, a summary with title and top divider, the receipt rows
 * and a bottom divider; the footer holds the two buttons and the disclosure. Several views are
 * shared between holders, so a change made through one appears through the other. The context and
 * listener passed in are only stored here.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;
import com.banking.nydig.databinding.TransactionDetailLayoutBinding;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import app.crypto.databinding.TransactionDetailBinding;
import contract.TransactionDetailNavigation;
import databinding.ToolbarLayoutBinding;

/**
 * View of the crypto transaction detail screen: the receipt, a loading group and the two
 * buttons (trade more, go to accounts) that report to the listener.
 */
public final class CryptoTransactionDetailBinding {

    /**
     * Locale.US keeps English month abbreviations whatever the device locale; the pattern gives
     * short month, unpadded day, four-digit year and 12-hour time with AM or PM.
     */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.US);

    /** The screen's views. */
    public static final class ViewBinding {
        public final LinearLayout root;
        public final ToolbarLayoutBinding toolbarLayout;
        public final Button bitcoinTrade;
        public final Button redirectButtons;
        public final TextView tvDisclosure;

        ViewBinding(LinearLayout root, ToolbarLayoutBinding toolbarLayout, Button bitcoinTrade,
                    Button redirectButtons, TextView tvDisclosure) {
            this.root = root;
            this.toolbarLayout = toolbarLayout;
            this.bitcoinTrade = bitcoinTrade;
            this.redirectButtons = redirectButtons;
            this.tvDisclosure = tvDisclosure;
        }

        public LinearLayout getRoot() {
            return root;
        }
    }

    /** Exactly one of the two groups is visible: loading or the receipt. */
    public static final class DetailContent {
        public final View loadingGroup;
        public final View detailGroup;

        DetailContent(View loadingGroup, View detailGroup) {
            this.loadingGroup = loadingGroup;
            this.detailGroup = detailGroup;
        }
    }

    public final Context context;
    public final TransactionDetailNavigation listener;
    public final ViewBinding viewBinding;
    public final DetailContent detailContent;
    public final TransactionDetailLayoutBinding detailLayout;
    /** The receipt's load-error banner and the sections it replaces. */
    public final TransactionDetailBinding binding;

    public CryptoTransactionDetailBinding(Context context, TransactionDetailNavigation listener, LayoutInflater inflater) {
        this.context = context;
        this.listener = listener;
        // Views are created with the inflater's context, not with the context parameter; the two
        // may differ.
        Context c = inflater.getContext();

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(c);
        toolbar.setId(R.id.toolbar_layout);
        TextView toolbarTitle = new TextView(c);
        toolbarTitle.setId(R.id.toolbar_title);
        toolbar.addView(toolbarTitle);
        root.addView(toolbar);
        ToolbarLayoutBinding toolbarLayout = ToolbarLayoutBinding.bind(toolbar);

        ProgressBar loading = new ProgressBar(c);
        // Loading starts GONE while detail stays visible, so exactly one of the two groups shows
        // at first.
        loading.setVisibility(View.GONE);
        root.addView(loading);

        LinearLayout detail = new LinearLayout(c);
        detail.setOrientation(LinearLayout.VERTICAL);
        root.addView(detail);
        IconMessageView errorMessage = new IconMessageView(c);
        // The error banner starts hidden at the top of the detail column, above the summary and
        // receipt it replaces.
        errorMessage.setVisibility(View.GONE);
        detail.addView(errorMessage);
        LinearLayout summary = new LinearLayout(c);
        summary.setOrientation(LinearLayout.VERTICAL);
        detail.addView(summary);
        TextView titleText = text(c, summary);
        View dividerTop = view(c, summary);
        LinearLayout receipt = new LinearLayout(c);
        receipt.setOrientation(LinearLayout.VERTICAL);
        detail.addView(receipt);
        // Java evaluates arguments left to right, so the fourteen rows are added to receipt in the
        // same order Details receives them; swapping two arguments swaps which field names which
        // on-screen row.
        TransactionDetailLayoutBinding.Details details = new TransactionDetailLayoutBinding.Details(receipt,
                text(c, receipt), text(c, receipt), text(c, receipt), text(c, receipt), text(c, receipt),
                text(c, receipt), text(c, receipt), text(c, receipt), text(c, receipt), text(c, receipt),
                text(c, receipt), text(c, receipt), text(c, receipt), text(c, receipt));
        // The bottom divider goes into detail after the receipt, not inside the receipt.
        View dividerBottom = view(c, detail);
        detailLayout = new TransactionDetailLayoutBinding(root, details, toolbarLayout, receipt, dividerTop,
                dividerBottom, titleText);

        LinearLayout footer = new LinearLayout(c);
        footer.setOrientation(LinearLayout.VERTICAL);
        root.addView(footer);
        Button bitcoinTrade = new Button(c);
        footer.addView(bitcoinTrade);
        Button redirectButtons = new Button(c);
        footer.addView(redirectButtons);
        TextView tvDisclosure = text(c, footer);
        // titleText, summary and receipt here are the same objects held by detailLayout.
        binding = new TransactionDetailBinding(errorMessage, titleText, summary, receipt, footer);
        viewBinding = new ViewBinding(root, toolbarLayout, bitcoinTrade, redirectButtons, tvDisclosure);
        // DetailContent gets the spinner and the detail column, the two groups of which one is
        // visible.
        detailContent = new DetailContent(loading, detail);
    }

    private static TextView text(Context context, LinearLayout parent) {
        TextView view = new TextView(context);
        parent.addView(view);
        return view;
    }

    private static View view(Context context, LinearLayout parent) {
        View view = new View(context);
        parent.addView(view);
        return view;
    }
}
