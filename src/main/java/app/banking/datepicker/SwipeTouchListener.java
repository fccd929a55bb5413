/*
 * Turns horizontal flings on a ListView into select or deselect calls for the row the gesture
 * started on. onTouch passes each event to a GestureDetector whose FlingGestureListener filters
 * flings by shape, distance and speed. It then uses findChildAt to map the fling's start point to
 * a visible row and asks the callback whether that row is selectable. A rightward fling deselects
 * the row and a leftward fling selects it.
 */
package app.banking.datepicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final SwipeCallback callback;
    public final GestureDetector gestureDetector;
    public final ListView listView;

    public SwipeTouchListener(ListView listView, ApprovalsFragment.ApprovalSelectionListener swipeCallback) {
        Context context = listView.getContext();
        // The listener reads its fling threshold from the list's context, so the minimum velocity
        // is scaled for that display's density.
        this.gestureDetector = new GestureDetector(context, new FlingGestureListener(context));
        this.listView = listView;
        this.callback = swipeCallback;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final int minFlingVelocity;

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // Claiming the down event keeps the detector tracking the gesture; with false here the
            // view would get no further events of that gesture and onFling would never fire.
            return true;
        }

        public FlingGestureListener(Context context) {
            this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        }

        @Override
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // The detector may hand over a null start event; without it there is no distance or
            // start row, so the fling is left unhandled.
            if (start == null) {
                return false;
            }
            // Distances run from the down event to the up event in view pixels. For example, dx =
            // 200 and dy = 40 passes the shape test below (200 / 4 = 50 > 40) and the 100 px test,
            // while dy = 60 fails it. The 100 px floor is unscaled, but the velocity floor is
            // density-scaled.
            float x = end.getX() - start.getX();
            float y = end.getY() - start.getY();
            // Only mostly horizontal, long and fast enough swipes count
            if (Math.abs(x) / 4.0f <= Math.abs(y) || Math.abs(x) <= 100.0f || Math.abs(velocityX) <= ((float) this.minFlingVelocity)) {
                return false;
            }
            // A positive dx means a rightward fling. The fling is consumed (true) even when no row
            // lies under it or the row is not selectable.
            if (x > 0.0f) {
                // Raw screen coordinates are passed because findChildAt converts them into the
                // list's own coordinates itself.
                View view = SwipeTouchListener.this.findChildAt(start.getRawX(), start.getRawY());
                if (view != null && SwipeTouchListener.this.callback.isSelectable(view)) {
                    SwipeTouchListener.this.callback.deselect(view);
                }
            } else {
                View view = SwipeTouchListener.this.findChildAt(start.getRawX(), start.getRawY());
                if (view != null && SwipeTouchListener.this.callback.isSelectable(view)) {
                    SwipeTouchListener.this.callback.select(view);
                }
            }
            return true;
        }
    }

    // Returns the list child under the given screen coordinates, or null
    public final View findChildAt(float rawX, float rawY) {
        Rect rect = new Rect();
        int childCount = this.listView.getChildCount();
        int[] location = new int[2];
        this.listView.getLocationOnScreen(location);
        // Subtracting the list's on-screen origin puts the point in the same coordinates
        // getHitRect uses for children. For example, a raw point (300, 500) with the list at (0,
        // 200) becomes (300, 300).
        int x = ((int) rawX) - location[0];
        int y = ((int) rawY) - location[1];
        // Only the currently attached children are scanned, and the first whose hit rectangle
        // contains the point is returned.
        for (int i = 0; i < childCount; i++) {
            View childAt = this.listView.getChildAt(i);
            childAt.getHitRect(rect);
            if (rect.contains(x, y)) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * isSelectable is checked before every select or deselect call, so implementations only
     * receive rows they accepted.
     */
    public interface SwipeCallback {
        void deselect(View view);

        boolean isSelectable(View view);

        void select(View view);
    }
}
