/*
 * Animation listener that sets the view's stored visibility when the animation ends. The start and
 * repeat callbacks do nothing.
 */
package app.common;

import android.view.View;
import android.view.animation.Animation;

/** Gives the view its final visibility when the animation ends. */
public class VisibilityAnimationListener implements Animation.AnimationListener {
    public final Animation animation;
    public final View view;
    public final int visibility;

    public VisibilityAnimationListener(Animation animation, View view, int visibility) {
        this.animation = animation;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set only at the end, so the view keeps its old visibility while the
        // animation runs.
        view.setVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
