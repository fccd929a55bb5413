/*
 * Adds transition visibility to the compat chain. On API 28 it sets plain visibility directly. On
 * other versions it calls the helper until the first NoSuchMethodError, after which a static flag
 * turns the call into a no-op.
 */
package app.view.compat;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import viewapi.ViewTransitionHelper;

public class TransitionGroupCompat extends ViewBoundsCompat {
   public static boolean transitionVisibilitySupported = true;

   @SuppressLint({"NewApi"})
   public void setTransitionVisibility(int visibility, View view) {
      // API 28 goes through the base implementation.
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
         // The API 28 path never touches the helper or the support flag.
         view.setVisibility(visibility);
      } else if (transitionVisibilitySupported) {
         try {
            ViewTransitionHelper.setTransitionVisibility(visibility, view);
         } catch (NoSuchMethodError e) {
            // Once the flag is false, later calls on versions other than 28 do nothing at all;
            // there is no fallback to setVisibility.
            transitionVisibilitySupported = false;
         }
      }

   }
}
