/*
 * Item decoration that paints one drawable as a horizontal line just below each visible row's
 * bottom margin, spanning the list's width inside its left and right padding. The last attached
 * child gets no line.
 */
package app.banking.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** Draws a drawable divider under every row of a list except the last. */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public ListDividerDecoration(Context context, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // ContextCompat.getDrawable returns null for a drawable it cannot load, and then nothing
        // is drawn.
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        // The loop runs over attached children only and stops one short, so the last visible row
        // has no line. With zero or one child the loop body never runs.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            // The line is at least one pixel high. A drawable with no intrinsic height reports -1,
            // which Math.max turns into 1.
            int bottom = top + Math.max(1, divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
