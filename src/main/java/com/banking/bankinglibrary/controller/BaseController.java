package com.banking.bankinglibrary.controller;

import android.view.KeyEvent;

/** A screen that can take key events forwarded by its host before the host handles them. */
public interface BaseController {

    boolean onKeyDownHook(KeyEvent event);
}
