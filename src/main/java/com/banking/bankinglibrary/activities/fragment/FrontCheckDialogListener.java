/*
 * Holds the HelpClickListener that opened the front-of-check help dialog, plus the value passed as
 * side, which HelpClickListener sets to the camera mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import dialogs.FrontCheckDialogFragment;

public final class FrontCheckDialogListener implements FrontCheckDialogFragment.Listener
{

    public final HelpClickListener helpClickListener;

    public final int side;

    public FrontCheckDialogListener(HelpClickListener listener, int side)
    {
        this.helpClickListener = listener;
        this.side = side;
    }

}
