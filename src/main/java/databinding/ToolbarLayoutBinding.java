package databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/** The toolbar of a crypto screen. */
public class ToolbarLayoutBinding {

    public final View root;
    public final Toolbar toolbar;

    public ToolbarLayoutBinding(View root, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    public static ToolbarLayoutBinding bind(View root) {
        return new ToolbarLayoutBinding(root, findToolbar(root));
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View getRoot() {
        return root;
    }
}
