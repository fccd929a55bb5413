package com.banking.bankinglibrary.controller;

import android.content.Intent;

/**
 * Lets a screen take over a navigation request before the menu starts the target screen.
 */
public interface NavigationHandler {
    /** @return true when the intent was handled and must not be started. */
    boolean handleNavigation(Intent intent);
}
