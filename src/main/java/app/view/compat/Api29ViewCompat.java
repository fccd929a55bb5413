/*
 * Most derived class in the View compat chain, chosen by ViewPropertyCompat when SDK_INT is at
 * least Q. Each override calls the View method directly, without the NoSuchMethodError guard or
 * the static support flags that the superclasses use. The superclass fallbacks are therefore never
 * reached from this class.
 */
package app.view.compat;

import android.graphics.Matrix;
import android.view.View;

import viewapi.ViewTransitionHelper;

public final class Api29ViewCompat extends TransitionGroupCompat {
   @Override
   public final void setTransitionVisibility(int visibility, View view) {
      // Goes straight to the helper, so the API 28 branch and support flag in
      // TransitionGroupCompat are not involved.
      ViewTransitionHelper.setTransitionVisibility(visibility, view);
   }

   @Override
   public final float getTransitionAlpha(View view) {
      return view.getTransitionAlpha();
   }

   @Override
   public final void setTransitionAlpha(View view, float alpha) {
      view.setTransitionAlpha(alpha);
   }

   @Override
   public final void setAnimationMatrix(View view, Matrix matrix) {
      view.setAnimationMatrix(matrix);
   }

   @Override
   public final void transformMatrixToGlobal(View view, Matrix matrix) {
      view.transformMatrixToGlobal(matrix);
   }

   @Override
   public final void transformMatrixToLocal(View view, Matrix matrix) {
      view.transformMatrixToLocal(matrix);
   }

   @Override
   public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
      view.setLeftTopRightBottom(left, top, right, bottom);
   }
}
