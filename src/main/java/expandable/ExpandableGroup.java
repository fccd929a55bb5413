package expandable;

import java.util.List;

/**
 * A group of items shown in the expandable list.
 */
public interface ExpandableGroup<T> {
    String getTitle();
    String getIconUrl();
    List<T> getItems();
    /**
     * getRowCount counts child rows with this, not with getItems().size().
     */
    int getItemCount();
}
