/*
 * When an animation ends, casts the listener held by the holder's adapter to TransferFragment and
 * tells it to delete the recipient. Any other listener type makes the cast throw
 * ClassCastException.
 */
package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final TransferAccountsAdapter.ViewLayoutParamsHolder holder;

    public AnimationEndListener(TransferAccountsAdapter.ViewLayoutParamsHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TransferFragment fragment = (TransferFragment) holder.adapter.listener;
        fragment.deleteRecipient();
    }
}
