package com.banking.bankinglibrary.controller;

import android.view.KeyEvent;

/** A screen controller that may take key events before its host handles them. */
public interface BaseController {
    boolean onKeyDownHook(KeyEvent event);
}
