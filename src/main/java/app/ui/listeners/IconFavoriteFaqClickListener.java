/*
 * Handles clicks for two unrelated views, with an integer mode choosing the branch and three
 * untyped payloads whose types depend on it. Mode 0 flips a favorite flag on an
 * IconTitleIconModel, tints or clears the right icon to match, updates its accessibility label and
 * then reports the model to a callback. Any other mode expands or collapses an FAQ answer with a
 * height animation and rotates its arrow to the new state.
 */
package app.ui.listeners;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.R;
import com.banking.accounts.ui.IconTitleIconView;
import com.banking.bankinglibrary.adapters.FAQView;

import app.adapters.FaqAdapter;
import animations.CollapseAnimation;
import animations.ExpandAnimation;
import functions.Callback;
import app.models.IconTitleIconModel;
import kotlin.jvm.internal.Intrinsics;
import theme.ThemeColors;

/**
 * View click listener used in 2 distinct cases.
 * 0. Favorite toggle on the right icon of an IconTitleIconView.
 * Otherwise. Expands or collapses an FAQView.Item.
 */
public final class IconFavoriteFaqClickListener implements View.OnClickListener {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Unlike the sibling listeners, mode is the last constructor argument, so the payloads come
     * first at construction sites.
     */
    public final int mode;

    public IconFavoriteFaqClickListener(Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.primary, "$iconTitleIconModel");
                Intrinsics.checkNotNullParameter(this.secondary, "this$0");
                Intrinsics.checkNotNullParameter(this.tertiary, "$onRightIconSelected");
                IconTitleIconModel iconTitleIconModel = (IconTitleIconModel) this.primary;
                IconTitleIconView context = (IconTitleIconView) this.secondary;
                Callback onRightIconSelected = (Callback) this.tertiary;
                // The flag is read before it is flipped: a selected icon is cleared and marked
                // unfavorited, an unselected one is tinted and marked favorited.
                if (iconTitleIconModel.isRightIconSelected) {
                    context.binding.rightIcon.clearColorFilter();
                    context.binding.rightIcon.setContentDescription(context.getResources().getString(R.string.unfavorited_account_label));
                    iconTitleIconModel.isRightIconSelected = false;
                } else {
                    final int accentColor = ThemeColors.getAccentColor();
                    // SRC_IN keeps the icon's shape and replaces its colors with the accent color.
                    final PorterDuff.Mode src_IN = PorterDuff.Mode.SRC_IN;
                    context.binding.rightIcon.setColorFilter(accentColor, src_IN);
                    context.binding.rightIcon.setContentDescription(context.getResources().getString(R.string.favorited_account_label));
                    iconTitleIconModel.isRightIconSelected = true;
                }
                // The callback runs after the flag is flipped, so it sees the new favorite state.
                onRightIconSelected.invoke(iconTitleIconModel);
                return;
            }
            default: {
                FaqAdapter adapter = (FaqAdapter) this.primary;
                FAQView.Item faqData = (FAQView.Item) this.secondary;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.tertiary;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(faqData, "$faqData");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The holder must be an ItemViewHolder, since the answer layout and the arrow view
                // are read from it.
                FaqAdapter.ItemViewHolder itemHolder = (FaqAdapter.ItemViewHolder) holder;
                if (faqData.isExpanded()) {
                    faqData.setExpanded(false);
                    ConstraintLayout answerLayout = itemHolder.answerLayout;
                    // Collapsing starts from the height the answer currently has on screen, so no
                    // new measure pass is needed.
                    int contentHeight = answerLayout.getMeasuredHeight();
                    Animation collapseAnimation = new CollapseAnimation(contentHeight, answerLayout);
                    // The height in pixels divided by screen density gives a duration of one
                    // millisecond per dp; for example 300 px at density 2.0 gives 150 ms, so
                    // taller answers animate longer.
                    collapseAnimation.setDuration((long) (contentHeight
                            / answerLayout.getContext().getResources().getDisplayMetrics().density));
                    answerLayout.startAnimation(collapseAnimation);
                    FaqAdapter.rotateArrow(itemHolder.arrowView, faqData.isExpanded());
                } else {
                    faqData.setExpanded(true);
                    ConstraintLayout answerLayout = itemHolder.answerLayout;
                    // Measures at exactly the parent's width (1073741824 is MeasureSpec.EXACTLY)
                    // with an unspecified height, so the answer reports the full height it needs
                    // when its text wraps at that width.
                    answerLayout.measure(View.MeasureSpec.makeMeasureSpec(((View) answerLayout.getParent()).getWidth(), 1073741824),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int contentHeight = answerLayout.getMeasuredHeight();
                    // Start from a height of 1 so the expand animation grows the answer from closed
                    answerLayout.getLayoutParams().height = 1;
                    // The layout is made visible before the animation starts so that the growth
                    // from 1 pixel can be seen.
                    answerLayout.setVisibility(View.VISIBLE);
                    Animation expandAnimation = new ExpandAnimation(contentHeight, answerLayout);
                    // Uses the same pixels-per-density rule as the collapse branch, so expanding
                    // and collapsing the same answer take equal time.
                    expandAnimation.setDuration((int) (contentHeight
                            / answerLayout.getContext().getResources().getDisplayMetrics().density));
                    answerLayout.startAnimation(expandAnimation);
                    // Called after setExpanded(true), so the arrow is rotated into its expanded
                    // position.
                    FaqAdapter.rotateArrow(itemHolder.arrowView, faqData.isExpanded());
                }
                return;
            }
        }
    }
}
