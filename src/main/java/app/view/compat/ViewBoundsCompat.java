/*
 * Sets a view's four layout edges in one call. After the first NoSuchMethodError, a static flag
 * shared by every instance turns later calls into no-ops.
 */
package app.view.compat;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewBoundsCompat extends ViewMatrixCompat {
   public static boolean boundsSupported = true;

   @SuppressLint({"NewApi"})
   public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
      if (boundsSupported) {
         try {
            view.setLeftTopRightBottom(left, top, right, bottom);
         } catch (NoSuchMethodError e) {
            boundsSupported = false;
         }
      }

   }
}
