/*
 * Collapses a payee row frame by frame: each animated Integer becomes the height in the shared
 * layout params, which are then reapplied so the view relays out.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.ValueAnimator;

public final class ExistingPayeeAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public ExistingPayeeAnimationUpdateListener(BillPayExistingPayeeFragment.DeleteAnimationState holder) {
        super();
        this.holder = holder;
    }

    public final BillPayExistingPayeeFragment.DeleteAnimationState holder;

    @Override
    public final void onAnimationUpdate(ValueAnimator param1ValueAnimator) {
        // The Integer cast requires an int-valued animator; a float animator would throw
        // ClassCastException here.
        this.holder.layoutParams.height = ((Integer)param1ValueAnimator.getAnimatedValue()).intValue();
        this.holder.view.setLayoutParams(this.holder.layoutParams);
    }
}
