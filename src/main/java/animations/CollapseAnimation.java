/*
 * Each frame sets the layout height to the fraction still remaining and requests layout; the last
 * frame hides the view instead.
 */
package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Shrinks a view from initialHeight to nothing; at the end the view is gone. */
public class CollapseAnimation extends Animation {
    private final int initialHeight;
    private final View view;

    public CollapseAnimation(int initialHeight, View view) {
        this.initialHeight = initialHeight;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1f) {
            view.setVisibility(View.GONE);
        } else {
            // The height falls linearly: with initialHeight 200 at time 0.25 it is 200 - 50 = 150.
            // When the view goes GONE, its height stays at the last value set.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
