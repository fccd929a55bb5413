package app.tasks;

import app.listeners2.RangeListener;

import expandable.ExpandableGroup;
import expandable.ExpandableListPosition;
import expandable.ExpandableListState;

/**
 * Opens and closes the groups of an expandable list and tells the listener which flat rows came
 * or went: onRangeStart for rows removed by a collapse, onRangeEnd for rows added by an expand.
 */
public final class UserComparator {
    public final ExpandableListState expandableList;
    public final RangeListener listener;

    public UserComparator(ExpandableListState expandableList, RangeListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    /** Toggles the group whose header is at flatPos; returns whether it was expanded before. */
    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition listPos = expandableList.getFlatPosition(flatPos);
        boolean expanded = expandableList.getExpanded()[listPos.groupPos];
        ExpandableGroup group = expandableList.getGroup(listPos);
        expandableList.getExpanded()[listPos.groupPos] = !expanded;
        if (listener != null) {
            if (expanded) {
                listener.onRangeStart(listPos.flatListPos + 1, group.getItemCount());
            } else {
                listener.onRangeEnd(listPos.flatListPos + 1, group.getItemCount());
            }
        }
        return expanded;
    }
}
