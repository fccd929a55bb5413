package app.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of a root view: when the soft keyboard takes part of the screen the
 * listener's onHide gets the keyboard height, and onShow when it closes again.
 */
public final class ViewVisibilityWatcher {

    /** Hides a toolbar while the keyboard is open. */
    public interface ToolbarVisibilityListener {
        void onHide(int keyboardHeight);

        void onShow();
    }

    public final View rootView;
    private boolean hidden;

    public ViewVisibilityWatcher(View rootView) {
        this.rootView = rootView;
    }

    public void register(final ToolbarVisibilityListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootView.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                boolean open = keyboardHeight > screenHeight * 0.15;
                if (open && !hidden) {
                    hidden = true;
                    listener.onHide(keyboardHeight);
                } else if (!open && hidden) {
                    hidden = false;
                    listener.onShow();
                }
            }
        });
    }
}
