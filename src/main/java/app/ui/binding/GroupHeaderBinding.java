/*
 * Binds a group header layout by finding its icon, item count and label by ID under a
 * ConstraintLayout root. It fails fast with a message that names any required view that is absent.
 */
package app.ui.binding;

import app.common.ViewFinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.R;

public final class GroupHeaderBinding {
    public final ImageView groupIcon;

    public final TextView groupItemsCount;

    public final TextView groupLabel;

    public final ConstraintLayout rootView;

    public GroupHeaderBinding(ImageView groupIcon, TextView groupItemsCount, TextView groupLabel,
                              ConstraintLayout rootView) {
        this.groupIcon = groupIcon;
        this.groupItemsCount = groupItemsCount;
        this.groupLabel = groupLabel;
        this.rootView = rootView;
    }

    /**
     * Views are looked up in the order divider, icon, count, label, so only the first missing one
     * is reported; the message carries its full resource name from getResourceName.
     */
    public static GroupHeaderBinding bind(View rootView) {
        // The divider has to be present but is not kept.
        View view = ViewFinder.findChildViewById(R.id.divider, rootView);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.divider)));
        }
        view = ViewFinder.findChildViewById(R.id.groupIcon, rootView);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.groupIcon)));
        }
        // The cast throws ClassCastException if the view with this ID is not an ImageView.
        ImageView groupIcon = (ImageView) view;
        view = ViewFinder.findChildViewById(R.id.groupItemsCount, rootView);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.groupItemsCount)));
        }
        TextView groupItemsCount = (TextView) view;
        view = ViewFinder.findChildViewById(R.id.groupLabel, rootView);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.groupLabel)));
        }

        // The root itself must be a ConstraintLayout, or this cast throws.
        return new GroupHeaderBinding(groupIcon, groupItemsCount, (TextView) view,
                (ConstraintLayout) rootView);
    }
}
