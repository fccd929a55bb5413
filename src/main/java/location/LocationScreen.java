package location;

import listeners.RefreshListener;

/** The locations screen as its activity sees it: the list and map items refresh it. */
public interface LocationScreen extends RefreshListener {
    default void refresh() {
        onRefresh();
    }
}
