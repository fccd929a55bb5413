/*
 * A RelativeLayout used as a grid controller that, when attached to an activity, fills the
 * activity's login grid with a menu adapter from a shared tab factory and builds slide-in and
 * slide-out animation objects for the slide menu, picked by screen orientation. The grid click
 * listener must be set before attach so it is handed to the factory. The menu-state and slider
 * methods keep no state.
 */
package com.banking.bankinglibrary.controller;

import app.p2p.screens.SlideMenuBottomAnimation;
import app.p2p.screens.SlideMenuLeftAnimation;
import app.p2p.screens.SlideMenuRightAnimation;
import app.p2p.screens.SlideMenuTopAnimation;

import common.MenuItem;
import common.MenuItemRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.adapters.MenuAdapter;

import listeners.GridClickListener;

import app.tabs.TabContentFactory;

import grid.GridController;
import grid.SliderEventListener;

public class MenuAnimationHelper extends RelativeLayout implements GridController {
   /**
    * Held only so attach can copy it onto the tab factory; null until setGridClickListener is
    * called.
    */
   public GridClickListener gridClickListener;

   public MenuAnimationHelper(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   public MenuAnimationHelper(Context context) {
      super(context);
   }

   public MenuAnimationHelper(Context context, AttributeSet abSet, int defStyle) {
      super(context, abSet, defStyle);
   }

   @Override
   public final void attach(Activity activity) {
      View slidemenu = activity.findViewById(R.id.slidemenu);
      // Creates the process-wide factory on first use with the application context, so all helpers
      // share one instance and each attach overwrites its listener.
      if (TabContentFactory.instance == null) {
         TabContentFactory.instance = new TabContentFactory(Utils.appContext);
      }
      TabContentFactory tabFactory = TabContentFactory.instance;
      tabFactory.gridClickListener = this.gridClickListener;
      // The activity's layout must contain the logingrid and slidemenu views; the grid gets its
      // adapter at the end of attach.
      GridView gridView = (GridView)activity.findViewById(R.id.logingrid);
      // The listener was copied onto the factory just before, so createTab runs with this helper's
      // listener in place.
      MenuAdapter adapter = tabFactory.createTab(1006);
      int orientation = activity.getResources().getConfiguration().orientation;
      // Landscape pairs the left and right slide classes, portrait the top and bottom ones, both
      // with the same in and out animation resources; any other orientation creates none.
      if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
         Animation slideInFromRight = AnimationUtils.loadAnimation(Utils.appContext, R.anim.slide_in_from_bottom);
         SlideMenuLeftAnimation slideMenu = new SlideMenuLeftAnimation(this, slideInFromRight, slidemenu);
         Animation out = AnimationUtils.loadAnimation(Utils.appContext, R.anim.slide_out_to_bottom);
         SlideMenuRightAnimation sm = new SlideMenuRightAnimation(this, out, slidemenu);
         MenuItem menuItem = MenuItemRegistry.menuItem;
      } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
         Animation animation = AnimationUtils.loadAnimation(Utils.appContext, R.anim.slide_in_from_bottom);
         SlideMenuTopAnimation slideMenuLandLeftAnimation = new SlideMenuTopAnimation(this, animation, slidemenu);
         Animation out = AnimationUtils.loadAnimation(Utils.appContext, R.anim.slide_out_to_bottom);
         SlideMenuBottomAnimation slideMenuLandRightAnimation = new SlideMenuBottomAnimation(this, out, slidemenu);
         MenuItem mi = MenuItemRegistry.menuItem;
      }
      gridView.setAdapter(adapter);
   }


   /**
    * Always reports false.
    */
   public boolean getMenuState() {
      return false;
   }

   @Override
   public void setGridClickListener(GridClickListener listener) {
      this.gridClickListener = listener;
   }

   public void setMenuState(boolean state) {
   }

   public void setSliderEventChangeListener(SliderEventListener listener) {
   }

   public void setToDefaultState() {
   }

}
