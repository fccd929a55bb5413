package listeners;

/** Told when a cell of the login menu grid is tapped. */
public interface GridClickListener {
    void onGridItemClick(int position);
}
