/*
 * Binds a layout whose root view is itself the Toolbar and contains a title TextView. bind checks
 * both conditions and fails at once if either is missing; the constructor stores each view under
 * two names.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.nydig.R;

/** The toolbar of a crypto screen: the toolbar itself and its title text. */
public class ToolbarLayoutBinding {

    public final Toolbar root;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final TextView titleText;

    public ToolbarLayoutBinding(Toolbar root, TextView toolbarTitle) {
        this.root = root;
        this.toolbar = root;
        this.toolbarTitle = toolbarTitle;
        this.titleText = toolbarTitle;
    }

    public static ToolbarLayoutBinding bind(View root) {
        TextView title = root.findViewById(R.id.toolbar_title);
        // The exception names the title id even when the title exists and only the root is not a
        // Toolbar.
        if (!(root instanceof Toolbar) || title == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.toolbar_title));
        }
        return new ToolbarLayoutBinding((Toolbar) root, title);
    }

    public Toolbar getRoot() {
        return root;
    }
}
