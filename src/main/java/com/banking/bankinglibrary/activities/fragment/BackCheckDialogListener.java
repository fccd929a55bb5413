/*
 * Holds the HelpClickListener that opened the back-of-check help dialog, plus the value passed as
 * side, which HelpClickListener sets to the camera mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.transfer.ui.CheckDialogFragment;

public final class BackCheckDialogListener implements CheckDialogFragment.Listener
{
    public final HelpClickListener helpClickListener;

    public final int side;

    public BackCheckDialogListener(HelpClickListener listener, int side)
    {
        this.helpClickListener = listener;
        this.side = side;
    }

}
