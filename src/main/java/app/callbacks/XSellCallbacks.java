package app.callbacks;

import callbacks.OnErrorListener;
import callbacks.OnFinishListener;

/** The screen hosting a cross-sell web view: both its error and its load-finished listener. */
public interface XSellCallbacks extends OnErrorListener, OnFinishListener {
}
