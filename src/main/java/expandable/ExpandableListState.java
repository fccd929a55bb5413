package expandable;

import org.bouncycastle.tls.SessionParameters;

import java.util.List;

/**
 * Represents the current state of the expandable list.
 */
public final class ExpandableListState {
    // The list of groups, or the session ID bytes when built from a session ID
    public Object groups;
    // The expanded flags per group, or the Bouncy Castle SessionParameters when built from a session ID
    public Object expandedState;
    public boolean valid;

    /**
     * Creates a new ExpandableListState.
     *
     * @param groups The groups served by the adapter
     * @param valid  the initial validity flag
     */
    public ExpandableListState(List groups, boolean valid) {
        this.groups = groups;
        this.valid = valid;
        // Every group starts collapsed. The array size is fixed here, so a group added to the list
        // later has no flag, and getRowCount then throws ArrayIndexOutOfBoundsException.
        expandedState = new boolean[groups.size()];
    }

    /**
     * Creates a new ExpandableListState from a session ID and its parameters.
     *
     * @param sessionID    The session ID, copied on construction
     * @param expandedList The parameters belonging to the session ID
     *
     * @throws IllegalArgumentException if the sessionID is null or longer than 32 bytes
     */
    public ExpandableListState(byte[] sessionID, SessionParameters expandedList) {
        if (sessionID == null) {
            throw new IllegalArgumentException("'sessionID' cannot be null");
        }
        if (sessionID.length > 32) {
            throw new IllegalArgumentException("'sessionID' cannot be longer than 32 bytes");
        }

        groups = org.bouncycastle.util.Arrays.clone(sessionID);
        expandedState = expandedList;

        // Valid only with a non-empty session ID and parameters.
        valid = !(sessionID.length == 0 || expandedState == null);
    }

    /**
     * Only for states built from a session ID, since the cast below throws ClassCastException
     * otherwise. Returns null when there are no parameters.
     */
    public synchronized SessionParameters copy() {
        if (expandedState == null) {
            return null;
        }
        SessionParameters state = (SessionParameters) expandedState;
        return state.copy();
    }

    /**
     * Retrieves the number of rows for the group specified
     *
     * @param groupPos The the group position to query
     * @return The number of rows for the group (including the header)
     */
    public int getRowCount(int groupPos) {
        // Only for states built from a group list, with groupPos from 0 to size - 1. An expanded
        // group with 3 items takes 4 rows, the header plus one per item.
        if (((boolean[]) expandedState)[groupPos]) {
            final ExpandableGroup parent = (ExpandableGroup) ((List) groups).get(groupPos);
            return 1 + parent.getItemCount();
        } else {
            return 1;
        }
    }

    /**
     * Retrieves the group for a given position
     *
     * @param groupPos the position whose group is wanted
     * @return the Group object
     */
    public ExpandableGroup getGroup(ExpandableListPosition groupPos){
        return (ExpandableGroup) ((List) groups).get(groupPos.groupPos);
    }

    /**
     * Retrieves the expandable list position of a flat list position
     *
     * @param pos The flat list position
     * @return the group or child position it stands for
     */
    public ExpandableListPosition getFlatPosition(int pos) {
        // Subtracts each group's row count until pos falls inside a group. Say group 0 is expanded
        // with 2 items (3 rows) and group 1 is collapsed (1 row). Then pos 0 is the header of
        // group 0, pos 2 is child 1 of group 0, pos 3 is the header of group 1, and pos 4 or more
        // throws.
        ExpandableListPosition flatPosition;
        int totalCount = pos;
        final int numGroups = ((List) groups).size();
        for (int i = 0; i < numGroups; i++) {
            final int groupSize = getRowCount(i);
            // The header test must come first, because 0 < groupSize would otherwise report the
            // header as child -1.
            if (totalCount == 0) {
                // type 2: group header
                flatPosition = ExpandableListPosition.Factory.obtain(
                        2, i, -1, pos);
                return flatPosition;
            }

            if (totalCount < groupSize) {
                // type 1: child row
                flatPosition = ExpandableListPosition.Factory.obtain(
                        1, i, totalCount - 1, pos);
                return flatPosition;
            }

            totalCount -= groupSize;
        }
        // This should not be reached
        throw new RuntimeException("Unknown state");
    }

    /** Position of the header row of the group at groupPos. */
    public ExpandableListPosition positionAt(int groupPos) {
        int flat = 0;
        for (int i = 0; i < groupPos; i++) {
            flat += getRowCount(i);
        }
        return ExpandableListPosition.Factory.obtain(2, groupPos, -1, flat);
    }

    public ExpandableGroup groupAt(ExpandableListPosition position) {
        return getGroup(position);
    }

    /**
     * The expanded flag of each group; only for states built from a group list.
     */
    public boolean[] getExpanded() {
        return (boolean[]) expandedState;
    }

    /**
     * @return the session ID held by this state object
     */
    public synchronized byte[] getSessionId() {
        // Returns the held reference itself, so a caller's changes to the array show in this
        // state. Throws ClassCastException for states built from a group list.
        return (byte[]) groups;
    }
}
