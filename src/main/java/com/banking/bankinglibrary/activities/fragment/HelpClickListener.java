/*
 * Opens the help dialog for the check side its CameraFragment is capturing, reading the side,
 * camera mode and endorsement text from the fragment's public fields. The front side (1001) gets a
 * FrontCheckDialogFragment whose listener and "help_side" argument both carry the camera mode. Any
 * other side gets a CheckDialogFragment built with the endorsement text. OverlayLoadTask can
 * trigger it through performClick as well as a user tap.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.transfer.ui.CheckDialogFragment;
import dialogs.FrontCheckDialogFragment;

public final class HelpClickListener implements View.OnClickListener
{
    public final CameraFragment cameraFragment;

    public HelpClickListener(CameraFragment cameraFragment)
    {
        this.cameraFragment = cameraFragment;
    }

    /**
     * Shows the help dialog for the front or the back of the check.
     */
    @Override
    public void onClick(View v)
    {
        int side = cameraFragment.checkSide;
        // A checked switch means mode 0 and unchecked means mode 1, matching CameraFragment; in
        // mode 1 the ghost outline is hidden before the dialog is added.
        int cameraMode = cameraFragment.cameraModeSwitch.isChecked() ? 0 : 1;
        if (cameraMode == 1)
        {
            cameraFragment.ghostImage.setVisibility(View.GONE);
        }
        FragmentManager fm = cameraFragment.getActivity().getSupportFragmentManager();
        if (side == 1001)
        {
            FrontCheckDialogFragment m = new FrontCheckDialogFragment();
            FrontCheckDialogListener listener = new FrontCheckDialogListener(this, cameraMode);
            m.listener = listener;
            Bundle args = new Bundle();
            args.putInt("help_side", cameraMode);
            m.setArguments(args);
            fm.beginTransaction().add(m, "FrontOfCheckDialogFragment").commit();
        }
        else
        {
            // Falls back to the same formatted default text as CameraFragment's back hint when no
            // endorsement message came with the intent.
            String text = cameraFragment.endorsementMessage;
            if (TextUtils.isEmpty(cameraFragment.endorsementMessage))
            {
                text =
                        Utils.getFormattedString(R.string.print_mobile_deposit_only,
                                Utils.getStringResource(R.string.IFF_Header_Text));
            }

            CheckDialogFragment d = CheckDialogFragment.newInstance(text, new BackCheckDialogListener(this, cameraMode));

            fm.beginTransaction().add(d, "BackOfCheckDialogFragment").commit();
        }
    }

}
