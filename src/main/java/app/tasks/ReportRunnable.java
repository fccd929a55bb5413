package app.tasks;

import android.webkit.WebView;

/** Runs on the web view's thread after its page details were gathered; kind 1 lays the page out again. */
public final class ReportRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object owner;

    public ReportRunnable(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((WebView) target).requestLayout();
        }
    }
}
