/*
 * Hosts the forgot-login fragment under the forgot-login title. Pressing home hides the keyboard
 * before the base controller handles the click, and the options menu sets toolbar items to 4 or 0
 * by the session's logged-in flag.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import session.SessionManager;

public class ForgotPasswordActivity extends IFSActivityController {

	@Override
	public final boolean onMenuItemClicked(int item) {
		// Only the home item triggers hideKeyboard; every item, home included, still goes to the
		// base controller.
		if (android.R.id.home == item) {
			hideKeyboard();
		}
	    return super.onMenuItemClicked(item);
	}
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupContentLayout(R.layout.forgot_password_activity_layout, false, new int[]{R.id.forgot_password_fragment});
		actionBarWrapper.setTitleRes(R.string.forgot_login_label);	
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflation happens after the base call; toolbar item visibility is applied only once the
		// menu items exist.
		getMenuInflater().inflate(actionBarWrapper.menuResource, menu);

		// Toolbar items are hidden unless the session flag is set.
		if (!SessionManager.getInstance().loggedIn) {
			setToolbarItemsVisibility(4);
		} else {
			setToolbarItemsVisibility(0);
		}

		return true;
	}
}
