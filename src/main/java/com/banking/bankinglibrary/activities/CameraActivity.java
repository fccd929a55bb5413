package com.banking.bankinglibrary.activities;

import app.common.PermissionHelper;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * This class implements an activity that hosts the check deposit
 * camera fragment.
 */
public class CameraActivity extends IFSActivityController {

	@Override
	public final int getDefaultOrientation() {
		// The camera is locked to landscape and follows the sensor between its two sides.
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	/**
	 * The camera screen is left unthemed.
	 */
	@Override
	public final void applyTheme() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Request code 4 must match the check in onRequestPermissionsResult.
		if(PermissionHelper.requestIfNeeded(this, Manifest.permission.CAMERA, 4)) {
			// Camera permission already granted.
			// Hide the app bar and set up the layout.
			actionBarWrapper.setVisible(false);
			setupContentLayout(R.layout.rdc_camera_activity, false, new int[]{R.id.fragment_rdccamera});
		}

		// Otherwise, the layout is set up once the permission result arrives.
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 4 is handled here. Any other code goes to the base class.
		if(requestCode == 4)
		{
			if(PermissionHelper.allGranted(grantResults))
			{
				// Hide the app bar and set up the layout.
				actionBarWrapper.setVisible(false);
				setupContentLayout(R.layout.rdc_camera_activity, false, new int[]{R.id.fragment_rdccamera});
			}
			else
			{
				// On denial the camera layout is never set up; only the explanation dialog is
				// shown.
				PermissionHelper.showDeniedDialog(this, R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied, true);
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
