/*
 * Adds the animation matrix and the matrix transforms to global and local coordinates. Each method
 * has its own static support flag, so a failure in one does not disable the others. A disabled
 * method becomes a no-op, and the passed matrix is left unchanged.
 */
package app.view.compat;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class ViewMatrixCompat extends TransitionAlphaCompat {
   public static boolean animationMatrixSupported = true;
   public static boolean globalMatrixSupported = true;
   public static boolean localMatrixSupported = true;

   @SuppressLint({"NewApi"})
   public void setAnimationMatrix(View view, Matrix matrix) {
      if (animationMatrixSupported) {
         try {
            // Sets the matrix applied to the view while it animates.
            view.setAnimationMatrix(matrix);
         } catch (NoSuchMethodError e) {
            animationMatrixSupported = false;
         }
      }

   }

   @SuppressLint({"NewApi"})
   public void transformMatrixToGlobal(View view, Matrix matrix) {
      if (globalMatrixSupported) {
         try {
            // The transform writes into the passed matrix in place; nothing is returned.
            view.transformMatrixToGlobal(matrix);
         } catch (NoSuchMethodError e) {
            globalMatrixSupported = false;
         }
      }

   }

   @SuppressLint({"NewApi"})
   public void transformMatrixToLocal(View view, Matrix matrix) {
      if (localMatrixSupported) {
         try {
            // Converts the passed matrix from screen coordinates to the view's local ones, again
            // in place.
            view.transformMatrixToLocal(matrix);
         } catch (NoSuchMethodError e) {
            localMatrixSupported = false;
         }
      }

   }
}
