/*
 * Animation listener that, when the slide finishes, unpins the helper from the parent's bottom and
 * places it above the slide menu view, undoing SlideMenuBottomAnimation. It passes 0,
 * View.VISIBLE, to the superclass.
 */
package app.p2p.screens;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.common.VisibilityAnimationListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.MenuAnimationHelper;

public final class SlideMenuTopAnimation extends VisibilityAnimationListener {
    public final MenuAnimationHelper menuHelper;

    public SlideMenuTopAnimation(MenuAnimationHelper menuAnimationHelper, Animation animation, View view) {
        super(animation, view, 0);
        this.menuHelper = menuAnimationHelper;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.menuHelper.getLayoutParams();
        // Verb 12 is ALIGN_PARENT_BOTTOM, cleared with 0; verb 2 is ABOVE, anchored to the slide
        // menu id.
        layoutParams.addRule(12, 0);
        layoutParams.addRule(2, R.id.slidemenu);
        this.menuHelper.setLayoutParams(layoutParams);
    }
}
