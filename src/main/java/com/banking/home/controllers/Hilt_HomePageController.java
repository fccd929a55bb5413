/*
 * Registers a HomePageCallback when the controller is constructed, and makes inject() hand this
 * controller to the component's onControllerReady listener only on its first call.
 */
package com.banking.home.controllers;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.ui.callbacks.HomePageCallback;
import app.ui.callbacks.HomePageReadyListener;

public abstract class Hilt_HomePageController extends IFSActivityController {
   /**
    * Set before the listener call, so a re-entrant inject() returns at once.
    */
   public boolean injected = false;

   public Hilt_HomePageController() {
      this.addOnContextAvailableListener(new HomePageCallback(this));
   }

   // Runs the injection only once, however often it is triggered.
   @Override
   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         ((HomePageReadyListener) this.generatedComponent()).onControllerReady((HomePageController) this);
      }
   }
}
