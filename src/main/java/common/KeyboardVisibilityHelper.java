package common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the soft keyboard over a root view: while it is open the bottom panel is to be hidden
 * (onPanelHidden gets the keyboard height), when it closes the panel is shown again.
 */
public final class KeyboardVisibilityHelper {

    /** Shows or hides a bottom panel as the keyboard closes or opens. */
    public interface VisibilityListener {
        void onPanelShown();

        void onPanelHidden(int keyboardHeight);
    }

    public final View rootView;
    private final List<VisibilityListener> listeners = new ArrayList<>();
    private boolean keyboardOpen;

    public KeyboardVisibilityHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                KeyboardVisibilityHelper.this.rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = KeyboardVisibilityHelper.this.rootView.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                boolean open = keyboardHeight > screenHeight * 0.15;
                if (open != keyboardOpen) {
                    keyboardOpen = open;
                    for (VisibilityListener listener : listeners) {
                        if (open) {
                            listener.onPanelHidden(keyboardHeight);
                        } else {
                            listener.onPanelShown();
                        }
                    }
                }
            }
        });
    }

    public void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }
}
