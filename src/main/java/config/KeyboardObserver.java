/*
 * Decides on each global layout of the root view whether the soft keyboard is open, and tells the
 * registered listeners only when that state flips. The constructor hooks the observer into the
 * view tree and addListener adds receivers. With a null root view nothing is registered, so no
 * layout callbacks arrive.
 */
package config;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/** Watches a root view's visible height and reports when the soft keyboard shows or hides. */
public final class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    /**
     * Starts false, so a first layout with the keyboard closed notifies nobody.
     */
    private boolean shown;

    public KeyboardObserver(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // A gap over 15% of the root height counts as a keyboard. With a 2000 px root, a visible
        // bottom at 1200 leaves 800 > 300, so it is shown; at 1900 the 100 px gap counts as
        // hidden.
        boolean nowShown = keyboardHeight > screenHeight * 0.15;
        if (nowShown != shown) {
            shown = nowShown;
            for (KeyboardListener listener : listeners) {
                if (nowShown) {
                    listener.onKeyboardShown(keyboardHeight);
                } else {
                    listener.onKeyboardHidden();
                }
            }
        }
    }
}
