/*
 * Bundles a RecyclerView passed in with its CoordinatorLayout root so callers reach the list
 * through one final field.
 */
package app.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class CoordinatorRecyclerHolder {
    public final RecyclerView recyclerView;

    public CoordinatorRecyclerHolder(CoordinatorLayout root, RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }
}
