/*
 * Static facade that picks a compat implementation once, at class load: Api29ViewCompat on Q and
 * later, TransitionGroupCompat otherwise. Visibility, bounds and alpha calls are routed through
 * it. It also exposes two Property objects for animators: one reads and writes transition alpha
 * through the chosen implementation, and the other reads and writes clip bounds through
 * ViewCompatUtils.
 */
package app.view.compat;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import viewsupport.ViewCompatUtils;

public final class ViewPropertyCompat {

   /**
    * Assigned in the static initializer, which runs before any static method here, so callers
    * always find it set.
    */
   public static TransitionGroupCompat impl;
   public static final Property translationAlphaProperty;
   public static final Property clipBoundsProperty;

   public static void setTransitionVisibility(int visibility, View view) {
      impl.setTransitionVisibility(visibility, view);
   }

   public static void setBounds(View view, int left, int top, int right, int bottom) {
      // Forwards to setLeftTopRightBottom, so below Q the call can become a no-op once the bounds
      // flag is cleared.
      impl.setLeftTopRightBottom(view, left, top, right, bottom);
   }

   public static void setTransitionAlpha(View view, float alpha) {
      impl.setTransitionAlpha(view, alpha);
   }

   static {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         impl = new Api29ViewCompat();
      } else {
         impl = new TransitionGroupCompat();
      }

      // get boxes the alpha float into a Float. set unboxes its value, so passing null throws
      // NullPointerException.
      translationAlphaProperty = new Property(Float.class, "translationAlpha") {
         @Override
         public final Object get(Object target) {
            return impl.getTransitionAlpha((View)target);
         }

         @Override
         public final void set(Object target, Object value) {
            ViewPropertyCompat.setTransitionAlpha((View)target, (Float)value);
         }
      };
      // Values of this property are Rect objects, read and written through ViewCompatUtils rather
      // than through the chosen implementation.
      clipBoundsProperty = new Property(Rect.class, "clipBounds") {
         @Override
         public final Object get(Object target) {
            return ViewCompatUtils.ClipBoundsAccess.getClipBounds((View)target);
         }

         @Override
         public final void set(Object target, Object value) {
            ViewCompatUtils.ClipBoundsAccess.setClipBounds((View)target, (Rect)value);
         }
      };
   }
}
