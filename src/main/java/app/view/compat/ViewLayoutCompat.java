/*
 * Suppresses or re-enables layout on a ViewGroup. On Q and later it calls the method directly. On
 * older versions it tries the same call until a NoSuchMethodError, then clears a static flag so
 * later calls do nothing.
 */
package app.view.compat;

import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public final class ViewLayoutCompat {
   public static Method suppressLayoutMethod;
   public static boolean methodLookupDone;
   public static boolean layoutSuppressionSupported = true;

   public static void suppressLayout(ViewGroup group, boolean suppress) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         group.suppressLayout(suppress);
      } else if (layoutSuppressionSupported) {
         // Older platforms may lack the method; stop trying after the first failure.
         try {
            group.suppressLayout(suppress);
         } catch (NoSuchMethodError e) {
            layoutSuppressionSupported = false;
         }
      }

   }
}
