/*
 * On each animation frame, copies the animator's current value, which must be an Integer, into the
 * holder's layout height and reapplies the layout params so the view grows or shrinks step by
 * step.
 */
package app.adapters;

import android.animation.ValueAnimator;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final TransferAccountsAdapter.ViewLayoutParamsHolder holder;

    public HeightUpdateListener(TransferAccountsAdapter.ViewLayoutParamsHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object updated = valueAnimator.getAnimatedValue();
        holder.layoutParams.height = (Integer) updated;
        holder.view.setLayoutParams(holder.layoutParams);
    }
}
