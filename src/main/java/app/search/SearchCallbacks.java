package app.search;

/** Receives the transaction search box's changes. */
public interface SearchCallbacks {
    void onQuerySubmitted(String query);

    void onQueryChanged(String query);

    void setSearchQuery(String query, boolean enabled);
}
