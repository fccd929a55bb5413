package viewsupport;

import android.graphics.Rect;
import android.view.View;

/** View helpers used by transition properties. */
public final class ViewCompatUtils {
    private ViewCompatUtils() {
    }

    /** A view's clip bounds (API 18 and later). */
    public static final class ClipBoundsAccess {
        private ClipBoundsAccess() {
        }

        public static Rect getClipBounds(View view) {
            return view.getClipBounds();
        }

        public static void setClipBounds(View view, Rect clipBounds) {
            view.setClipBounds(clipBounds);
        }
    }
}
