package pager;

/** Told when a page of the trade pager is selected or left. */
public interface PageChangeListener {
    void onPageSelected(int resultCode);

    void onPageUnselected(int resultCode);
}
