/*
 * Holds the transaction screen's root and toolbar title as passed in; it creates no views.
 */
package chuckerbinding;

import android.view.View;
import android.widget.TextView;

/** Views of the transaction screen. */
public final class TransactionBinding {

    public final View root;
    public final TextView toolbarTitle;

    public TransactionBinding(View root, TextView toolbarTitle) {
        this.root = root;
        this.toolbarTitle = toolbarTitle;
    }
}
