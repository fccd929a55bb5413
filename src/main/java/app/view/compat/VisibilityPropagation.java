/*
 * Propagation base that records each view's visibility and on-screen center under its own two
 * keys, and lets subclasses read one center coordinate back. Visibility prefers a value captured
 * earlier under "android:visibility:visibility" and falls back to the view's current visibility.
 */
package app.view.compat;

import android.view.View;

import androidx.transition.TransitionValues;

import propagation.PropagationBase;

public abstract class VisibilityPropagation extends PropagationBase {
   public static final String[] VISIBILITY_PROPAGATION_PROPERTIES = new String[]{"android:visibilityPropagation:visibility", "android:visibilityPropagation:center"};

   // Stores the view's visibility and its on-screen center, translation included.
   @Override
   public final void captureValues(TransitionValues transitionValues) {
      View view = transitionValues.view;
      Integer visibility = (Integer)transitionValues.values.get("android:visibility:visibility");
      Integer propagatedVisibility;
      if (visibility == null) {
         propagatedVisibility = view.getVisibility();
      } else {
         propagatedVisibility = visibility;
      }

      transitionValues.values.put("android:visibilityPropagation:visibility", propagatedVisibility);
      // Example: a view at screen x 100 with translationX 10.4 and width 50 gives 100 + 10 = 110,
      // then 110 + 25 = 135.
      int[] center = new int[2];
      view.getLocationOnScreen(center);
      int coordinate = center[0];
      center[0] = coordinate + Math.round(view.getTranslationX());
      coordinate = center[0];
      // Integer division rounds the half-size down, so a width of 51 still adds 25.
      center[0] = coordinate + view.getWidth() / 2;
      coordinate = center[1];
      center[1] = coordinate + Math.round(view.getTranslationY());
      center[1] += view.getHeight() / 2;
      transitionValues.values.put("android:visibilityPropagation:center", center);
   }

   @Override
   public final void getTransitionProperties() {
   }

   /**
    * Index 0 reads x and index 1 reads y. It returns -1 when the values are null or no center was
    * captured.
    */
   public static int getPropagatedCenter(TransitionValues transitionValues, int index) {
      if (transitionValues == null) {
         return -1;
      } else {
         int[] center = (int[])transitionValues.values.get("android:visibilityPropagation:center");
         return center == null ? -1 : center[index];
      }
   }
}
