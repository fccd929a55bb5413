/*
 * Bundles a RecyclerView passed in with its ConstraintLayout root so callers reach the list
 * through one final field.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ConstraintRecyclerHolder {
    public final RecyclerView recyclerView;

    public ConstraintRecyclerHolder(ConstraintLayout root, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
