/*
 * Sets its view to GONE when an animation it listens to ends.
 */
package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the view once its fade-out animation ends. */
public class HideAnimatorListener extends AnimatorListenerAdapter {
    private final View view;

    public HideAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also frees the view's layout space. A cancelled Animator still reports its end, so
        // this runs after a cancel too.
        view.setVisibility(View.GONE);
    }
}
