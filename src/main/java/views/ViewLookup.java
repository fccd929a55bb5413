package views;

import android.view.View;

/** Finds a child view by id. */
public final class ViewLookup {
    private ViewLookup() {
    }

    public static View findChildViewById(int id, View parent) { return parent.findViewById(id); }
}
