/*
 * Adapts a list of expandable groups to a RecyclerView by flattening them into rows whose view
 * type is 1 for a child or 2 for a group. Row count, view type and binding all read
 * expansionState. Toggling goes through expansionController, which is given this adapter as its
 * RangeListener. The onRangeStart and onRangeEnd callbacks turn removed or inserted row ranges
 * into RecyclerView notifications. Subclasses supply holder creation and binding for both row
 * kinds.
 */
package expandable.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.ItemFilter
import app.listeners2.RangeListener
import app.tasks.UserComparator
import app.ui.viewholder.ClickableViewHolder
import app.ui.viewholder.PlainViewHolder
import expandable.ExpandableGroup
import expandable.ExpandableListState

public abstract class ExpandableRecyclerAdapter<out GVH : ClickableViewHolder, out CVH : PlainViewHolder> (
    groups: List<ExpandableGroup<*>>,
    expandByDefault: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RangeListener, ItemFilter {

    @JvmField
    public var expansionState = ExpandableListState(groups, expandByDefault)

    /**
     * Built once from the initial expansionState with this adapter passed in; accept, toggleGroup
     * and isGroupExpanded all go through it.
     */
    public val expansionController = UserComparator(expansionState, this)

    /**
     * Refreshes the row just before the range, then reports the range as removed; itemCount 0
     * skips the structural notification.
     */
    override fun onRangeStart(positionStart: Int, itemCount: Int) {
        notifyItemChanged(positionStart - 1)
        if (itemCount > 0)
            notifyItemRangeRemoved(positionStart, itemCount)
    }

    /**
     * Mirrors onRangeStart, except that the range is reported as inserted.
     */
    override fun onRangeEnd(positionStart: Int, itemCount: Int) {
        notifyItemChanged(positionStart - 1)
        if (itemCount > 0)
            notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * Sums each group's row count; for example, groups with 1 and 4 rows give 5, and no groups
     * give 0.
     */
    override fun getItemCount() =
        (0 until (expansionState.groups as List<*>).size).fold(0) { acc, groupIndex ->
            acc + expansionState.getRowCount(groupIndex)
        }

    override fun getItemViewType(position: Int): Int =
        expansionState.getFlatPosition(position).type

    /**
     * Forwards a flat position to the controller's toggle and returns its result unchanged.
     */
    override fun accept(position: Int): Boolean =
        expansionController.toggleGroup(position)

    public fun isGroupExpanded(group: ExpandableGroup<*>): Boolean {
        // Finds the group's index by equality in the controller's group list and reads that
        // index's flag.
        val groupPos = (expansionController.expandableList.groups as List<*>).indexOf(group)
        return expansionController.expandableList.expanded[groupPos]
    }

    public abstract fun onBindGroupViewHolder(holder: @UnsafeVariance GVH,
                                              flatPos: Int,
                                              group: ExpandableGroup<*>)

    public abstract fun onBindChildViewHolder(holder: @UnsafeVariance CVH,
                                              group: ExpandableGroup<*>, childIndex: Int)

    public abstract fun onCreateGroupViewHolder(parent: ViewGroup): @UnsafeVariance RecyclerView.ViewHolder

    public abstract fun onCreateChildViewHolder(parent: ViewGroup): @UnsafeVariance RecyclerView.ViewHolder

    public fun toggleGroup(group: ExpandableGroup<*>) {
        val listState = expansionController.expandableList
        // Flat position of the group: rows of all groups before it
        val flatPos = (0 until (listState.groups as List<*>).indexOf(group))
            .sumBy { listState.getRowCount(it) }
        // For a group at index 2 whose earlier groups have 1 and 3 rows, flatPos is 4.
        expansionController.toggleGroup(flatPos)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Maps the adapter position to a flat position carrying the row type and child index, then
        // resolves the owning group.
        val flatPos = expansionState.getFlatPosition(position)
        val group = expansionState.getGroup(flatPos)
        // Row types: 1 is a child row, 2 is a group row
        @Suppress("UNCHECKED_CAST")
        when (flatPos.type) {
            1 -> onBindChildViewHolder(holder as CVH, group, flatPos.childPos)
            // Group rows get the adapter position, while child rows get the index inside their
            // group; after binding, an expanded group's holder runs onRecycle and a collapsed one
            // runs onBind.
            2 -> onBindGroupViewHolder(holder as GVH, position, group).apply {
                with(holder as ClickableViewHolder) {
                    if (isGroupExpanded(group))
                        onRecycle()
                    else
                        onBind()
                }
            }
        }
    }

    /**
     * viewType comes from getItemViewType; any value other than 1 or 2 throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        // View types: 1 is a child row, 2 is a group row
        when (viewType) {
            1 -> onCreateChildViewHolder(parent)
            // The returned group holder must be a ClickableViewHolder, or the cast throws
            // ClassCastException; this adapter becomes its listener so the holder can call back
            // into it.
            2 -> onCreateGroupViewHolder(parent).apply {
                (this as ClickableViewHolder?)?.listener = this@ExpandableRecyclerAdapter }
            else -> throw IllegalArgumentException("viewType is not valid")
        }
}
