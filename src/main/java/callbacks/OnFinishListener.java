package callbacks;

/** Set on a cross-sell web view to stand for the screen told when its page has loaded. */
public interface OnFinishListener {
}
