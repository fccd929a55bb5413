package callbacks;

/** Set on a cross-sell web view to stand for the screen that handles its load errors. */
public interface OnErrorListener {
}
