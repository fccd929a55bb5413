package expandable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a position in the expandable list. This position can be either the group or child
 * depending on the type. This contains information about:
 * <ul>
 * <li> The type of the position (group or child)
 * <li> The group position that this position represents
 * <li> The child position that this position represents (or -1)
 * <li> Flat list position
 * </ul>
 */
public final class ExpandableListPosition {
    /**
     * getFlatPosition uses 2 for a group header and 1 for a child row. Headers carry childPos -1.
     */
    public int type;
    public int groupPos;
    public int childPos;
    public int flatListPos;
    /**
     * Shared by all callers. obtain only touches it while holding its monitor.
     */
    public final static ArrayList<ExpandableListPosition> pool = new ArrayList<ExpandableListPosition>(
            5);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Needs an exact class match rather than instanceof.
        if (o == null || !Intrinsics.areEqual(ExpandableListPosition.class, o.getClass())) return false;

        ExpandableListPosition that = (ExpandableListPosition) o;

        return this.groupPos == that.groupPos
                && this.childPos == that.childPos
                && this.flatListPos == that.flatListPos
                && this.type == that.type;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal positions hash alike.
        int result = groupPos;
        result = 31 * result + childPos;
        result = 31 * result + flatListPos;
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "ExpandableListPosition{" +
                "groupPos=" + groupPos +
                ", childPos=" + childPos +
                ", flatListPos=" + flatListPos +
                ", type=" + type +
                '}';
    }



    public static final class Factory {
        public static ExpandableListPosition obtain(
                int type, int groupPos, int childPos, int flatListPos) {

            ExpandableListPosition elp;
            synchronized (pool) {
                if (pool.size() > 0) {
                    elp = pool.remove(0);
                } else {
                    elp = new ExpandableListPosition();
                }
                // The reset happens under the lock, but the new values are written after it is
                // released.
                elp.groupPos = 0;
                elp.childPos = 0;
                elp.flatListPos = 0;
                elp.type = 0;
            }
            elp.type = type;
            elp.groupPos = groupPos;
            elp.childPos = childPos;
            elp.flatListPos = flatListPos;

            return elp;
        }

    }
}
