package com.banking.bankinglibrary.wearplugin.activities;

import android.view.MotionEvent;
import android.view.View;

public final class MoveTouchListener implements View.OnTouchListener
{
    // Consumes move events so dragging does not toggle the switch
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if ((event.getActionMasked() & 255) == 2) {
            return true;
        }
        return false;
    }
}
