/*
 * Fades a view in: it starts at the given alpha, is made visible, then animates to full opacity; a
 * null view is ignored.
 */
package app.common;

import android.view.View;

/** Simple alpha animations. */
public final class FadeAnimations {
    private FadeAnimations() {
    }

    public static void fadeIn(View view, int durationMs, float fromAlpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(fromAlpha);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0f).setDuration(durationMs).start();
    }
}
