/*
 * Base of the View compat chain. It tries the transition-alpha methods first. On the first
 * NoSuchMethodError it clears a static flag shared by every instance, and from then on it uses the
 * view's plain alpha.
 */
package app.view.compat;

import android.annotation.SuppressLint;
import android.view.View;

public class TransitionAlphaCompat {
   public static boolean useTransitionAlpha = true;

   @SuppressLint({"NewApi"})
   public void setTransitionAlpha(View view, float alpha) {
      if (useTransitionAlpha) {
         try {
            view.setTransitionAlpha(alpha);
            return;
         } catch (NoSuchMethodError e) {
            // After the flag is cleared, execution falls through to setAlpha, so the failing call
            // still takes effect.
            useTransitionAlpha = false;
         }
      }

      view.setAlpha(alpha);
   }

   @SuppressLint({"NewApi"})
   public float getTransitionAlpha(View view) {
      if (useTransitionAlpha) {
         try {
            return view.getTransitionAlpha();
         } catch (NoSuchMethodError e) {
            useTransitionAlpha = false;
         }
      }

      return view.getAlpha();
   }
}
