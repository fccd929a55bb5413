/*
 * Animation listener that, when the slide finishes, moves the helper from the parent's right edge
 * to the left of the slide menu view; it reverses SlideMenuRightAnimation. It passes 0,
 * View.VISIBLE, to the superclass.
 */
package app.p2p.screens;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.common.VisibilityAnimationListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.MenuAnimationHelper;

public final class SlideMenuLeftAnimation extends VisibilityAnimationListener {
    public final MenuAnimationHelper menuHelper;

    public SlideMenuLeftAnimation(MenuAnimationHelper menuAnimationHelper, Animation animation, View view) {
        super(animation, view, 0);
        this.menuHelper = menuAnimationHelper;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.menuHelper.getLayoutParams();
        // Verb 11 is ALIGN_PARENT_RIGHT, cleared with 0; verb 0 is LEFT_OF, anchored to the slide
        // menu id.
        layoutParams.addRule(11, 0);
        layoutParams.addRule(0, R.id.slidemenu);
        this.menuHelper.setLayoutParams(layoutParams);
    }
}
