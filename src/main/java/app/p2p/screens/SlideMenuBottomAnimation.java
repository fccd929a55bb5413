/*
 * Animation listener that, as the menu starts sliding, pins the helper's layout to the parent's
 * bottom and drops its rule to sit above the slide menu; it reverses the rules
 * SlideMenuTopAnimation sets. It passes 8, View.GONE, to the superclass.
 */
package app.p2p.screens;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.common.VisibilityAnimationListener;

import com.banking.bankinglibrary.controller.MenuAnimationHelper;

public final class SlideMenuBottomAnimation extends VisibilityAnimationListener {
    public final MenuAnimationHelper menuHelper;

    public SlideMenuBottomAnimation(MenuAnimationHelper menuAnimationHelper, Animation animation, View view) {
        super(animation, view, 8);
        this.menuHelper = menuAnimationHelper;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.menuHelper.getLayoutParams();
        // Verb 12 is ALIGN_PARENT_BOTTOM, set with -1 (TRUE); verb 2 is ABOVE, and anchor 0 clears
        // it.
        layoutParams.addRule(12, -1);
        layoutParams.addRule(2, 0);
        // Setting the params back requests a new layout pass with the changed rules; the cast
        // assumes the helper sits in a RelativeLayout.
        this.menuHelper.setLayoutParams(layoutParams);
    }
}
