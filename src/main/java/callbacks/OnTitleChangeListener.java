package callbacks;

/** Told when the title of the action bar is tapped. */
public interface OnTitleChangeListener {
    void onTitleClicked();
}
