/*
 * Holds the views of a rounded-corner alert dialog: a FrameLayout root, an icon, title, summary
 * and subtext labels, and a primary and a secondary button. The constructor only stores the
 * references it is given, so whoever builds the binding must find these views first, and getRoot
 * returns the FrameLayout.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.banking.core.ui.widgets.Button;

/** Views of the rounded-corner alert dialog (layout rounded_corner_dialog). */
public final class DialogBinding {

    public final FrameLayout root;
    public final AppCompatImageView dialogIcon;
    public final Button dialogPrimaryButton;
    public final Button dialogSecondaryButton;
    public final TextView dialogSubtext;
    public final TextView dialogSummary;
    public final TextView dialogTitle;

    public DialogBinding(FrameLayout root, AppCompatImageView dialogIcon, Button dialogPrimaryButton,
                         Button dialogSecondaryButton, TextView dialogSubtext, TextView dialogSummary,
                         TextView dialogTitle) {
        this.root = root;
        this.dialogIcon = dialogIcon;
        this.dialogPrimaryButton = dialogPrimaryButton;
        this.dialogSecondaryButton = dialogSecondaryButton;
        this.dialogSubtext = dialogSubtext;
        this.dialogSummary = dialogSummary;
        this.dialogTitle = dialogTitle;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
