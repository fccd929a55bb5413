package listeners;

/** Told to reload what it shows. */
public interface RefreshListener {
    void onRefresh();
}
