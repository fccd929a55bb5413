/*
 * Hosts the MiSnap camera overlay fragment in a screen locked to sensor-driven landscape, with no
 * up arrow in the action bar.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts the MiSnap camera overlay fragment.
 */
public class MiSnapActivity extends IFSActivityController
{
    @Override
    public final int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Left empty without calling super, so the inherited theme setup does not run for this camera
     * screen.
     */
    @Override
    public final void applyTheme() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setDisplayHomeAsUpEnabled(false);

        setupContentLayout(R.layout.misnap_camera_activity, false, new int[] {R.id.misnapOverlayFragment});
    }
}
