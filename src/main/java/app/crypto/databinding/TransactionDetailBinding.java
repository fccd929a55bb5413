package app.crypto.databinding;

import android.view.View;

import com.banking.core.ui.widgets.IconMessageView;

/** Views of the crypto transaction detail receipt: the load-error banner and the sections it replaces. */
public final class TransactionDetailBinding {

    /** The summary block at the top of the receipt. */
    public static final class Summary {
        public final View root;

        public Summary(View root) {
            this.root = root;
        }
    }

    public final IconMessageView errorMessage;
    public final View statusView;
    public final Summary summary;
    public final View detailsList;
    public final View footer;

    public TransactionDetailBinding(IconMessageView errorMessage, View statusView, View summaryRoot,
                                    View detailsList, View footer) {
        this.errorMessage = errorMessage;
        this.statusView = statusView;
        this.summary = new Summary(summaryRoot);
        this.detailsList = detailsList;
        this.footer = footer;
    }
}
