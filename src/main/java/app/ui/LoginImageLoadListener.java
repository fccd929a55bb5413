/*
 * Reacts to the outcome of the Glide request that loads the login logo by switching the login
 * screen between two looks. When the load fails it hides the logo, moves the switch-user button
 * into a logo-free layout suited to the current orientation, and applies the theme background and
 * text colours. When the image arrives it shows the logo on a white background with black text.
 * Both callbacks return false, so Glide still delivers the result to its target as it normally
 * would.
 */
package app.ui;

import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import theme.ThemeColors;

public final class LoginImageLoadListener implements com.bumptech.glide.request.RequestListener {
    public final LoginActivity activity;

    /**
     * The logo URL argument is accepted but not kept.
     */
    public LoginImageLoadListener(LoginActivity loginActivity, String logoUrl) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        boolean switchUserVisible;
        LoginActivity loginActivity = this.activity;
        // 8 is View.GONE, so the logo gives up its space in the layout instead of leaving a blank
        // area.
        loginActivity.logoImageView.setVisibility(8);
        int switchUserId = R.id.switch_user;
        ImageButton imageButton = (ImageButton) loginActivity.findViewById(switchUserId);
        if (imageButton != null) {
            // In landscape the button's constraints are edited through a ConstraintSet; in
            // portrait its LayoutParams are edited directly.
            if (Utils.isLandscape()) {
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout constraintLayout = (ConstraintLayout) loginActivity.findViewById(R.id.loginParent);
                // The set is cloned from the live parent so that applyTo at the end changes only
                // the fields edited below.
                constraintSet.clone(constraintLayout);
                // getConstraint is only queried when the set already knows the button's id.
                if (constraintSet.getKnownIds() != null && java.util.Arrays.stream(constraintSet.getKnownIds()).anyMatch(id -> id == switchUserId)) {
                    ConstraintSet.Constraint constraint = constraintSet.getConstraint(switchUserId);
                    if (constraint != null) {
                        ConstraintSet.Layout layout = constraint.layout;
                        // -1 is ConstraintSet.UNSET, which drops the start links; the margins are
                        // reset so no leftover bottom spacing remains.
                        layout.startToStart = -1;
                        layout.endToStart = -1;
                        layout.bottomMargin = 0;
                        layout.goneBottomMargin = Integer.MIN_VALUE;
                    }
                }
                constraintSet.applyTo(constraintLayout);
            } else {
                // 0 is View.VISIBLE; a hidden or gone button keeps its layout as it is.
                if (imageButton.getVisibility() == 0) {
                    switchUserVisible = true;
                } else {
                    switchUserVisible = false;
                }
                if (switchUserVisible) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageButton.getLayoutParams();
                    // 0 is ConstraintLayout.LayoutParams.PARENT_ID, which pins the button to the
                    // parent's top, start and end.
                    layoutParams.endToEnd = 0;
                    layoutParams.topToTop = 0;
                    layoutParams.startToStart = 0;
                    float density = loginActivity.getResources().getDisplayMetrics().density;
                    // Converts 16dp to pixels with rounding; at density 2.0 this gives 16 × 2 +
                    // 0.5 = 32.5, truncated to 32. The top margin below uses 100dp the same way.
                    int sideMargin = (int) ((16.0f * density) + 0.5f);
                    ((ConstraintLayout.LayoutParams) ((ScrollView) loginActivity.findViewById(R.id.scroll)).getLayoutParams()).setMargins(sideMargin, (int) ((100.0f * density) + 0.5f), sideMargin, 0);
                }
            }
        }
        loginActivity.loginParentView.setBackgroundColor(ThemeColors.backgroundColor());
        loginActivity.depositInsuranceTextView.setTextColor(ThemeColors.textColor());
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        LoginActivity loginActivity = this.activity;
        // 0 is View.VISIBLE, which brings the logo back after an earlier failed load may have
        // hidden it.
        loginActivity.logoImageView.setVisibility(0);
        loginActivity.loginParentView.setBackgroundColor(loginActivity.whiteColor);
        loginActivity.depositInsuranceTextView.setTextColor(loginActivity.blackColor);
        return false;
    }
}
