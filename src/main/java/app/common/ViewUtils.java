package app.common;

import android.view.View;

/** View lookup that tolerates a missing root. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static View findChildViewById(int id, View root) {
        return root == null ? null : root.findViewById(id);
    }
}
