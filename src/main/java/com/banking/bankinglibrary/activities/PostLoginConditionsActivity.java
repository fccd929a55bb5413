/*
 * Steps the user through each post-login condition in turn, showing one fragment at a time in
 * profile_status_layout_root. onCreate loads the conditions from ConditionRepository with every
 * status reset to NOT_HANDLED and calls showNextCondition. That method shows a screen for the
 * first unhandled condition. Fragments report back through onConditionHandled, which marks the
 * condition and calls showNextCondition again, so the list is walked in order. Once nothing is
 * left unhandled, pendingAction is launched with an AccountDetailActivity intent and this activity
 * finishes.
 */
package com.banking.bankinglibrary.activities;

import app.p2p.screens.BaseFragment;

import app.common.ActionLauncher;
import app.common.ConditionRepository;
import app.common.ViewFinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.utils.Utils;

import app.ui.PostLoginConditionsActivityBase;

import app.listeners.PostLoginWebFragment;
import app.listeners.TotpFragment;
import app.listeners.PinPromptWebViewFragment;

import permissions.PermissionPrimingFragment;

import java.util.ArrayList;

import listeners.ConditionListener;

import app.flow.nav.FlowNavigator;

import session.SessionManager;

/**
 * Manages the various post-login flows and accommodates defined post login
 * {@link PostLoginCondition} operations
 */
public class PostLoginConditionsActivity extends
		PostLoginConditionsActivityBase implements ConditionListener {

	/**
	 * Holds the conditions in the order shown; each status moves from NOT_HANDLED to HANDLED
	 * through onConditionHandled.
	 */
	public ArrayList<PostLoginCondition> conditions = new ArrayList<>();
	/**
	 * The target handed to ActionLauncher when every condition is handled; this class never
	 * assigns it.
	 */
	public FlowNavigator pendingAction;

	@Override
	public final boolean onMenuItemSelected(int menuItem) {

		// the back button
		if (android.R.id.home == menuItem) {
			// Home is not consumed here; the keyboard is hidden and the default handling still
			// runs.
			hideKeyboard();
		}

		return super.onMenuItemSelected(menuItem);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupContentLayout(R.layout.post_login_conditions_activity_layout,
				false, null);

		setBottomNavVisibility(View.VISIBLE);

		ArrayList<PostLoginCondition> list = new ArrayList<>();
		// Every status is reset to NOT_HANDLED, so each condition is shown again on every creation
		// of this activity.
		for (PostLoginCondition condition : ConditionRepository
				.getConditions()) {
			condition.status = PostLoginConditionStatus.NOT_HANDLED;
			list.add(condition);
		}
		conditions = list;

		showNextCondition();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(actionBarWrapper.menuResource, menu);

		MenuItem logoutMenuItem = menu.findItem(R.id.app_header_logout);
		logoutMenuItem.setTitle(getString(R.string.mfa_start_over));

		// After the logout item is relabelled, Utils.hideLogoutMenuItems is applied to the same
		// menu.
		Utils.hideLogoutMenuItems(menu);

		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Removes the controller shown in the container that showFragment fills.
		removeControllerById(R.id.profile_status_layout_root);
	}

	public final void showFragment(BaseFragment fragment) {
		// Every condition screen goes into the same container, so showing the next one replaces
		// the previous one.
		showControllerFragment(fragment, R.id.profile_status_layout_root, false);
	}

	public final void showNextCondition() {

		// An empty list counts as finished and goes straight to launching pendingAction.
		boolean continuePostLogin = false;

		for (PostLoginCondition condition : conditions) {
			if (condition.status != PostLoginConditionStatus.HANDLED) {
				continuePostLogin = true;
				break;
			}
		}

		if (continuePostLogin) {

			PostLoginCondition nextCondition = null;

			for (PostLoginCondition condition : conditions) {
				if (condition.status != PostLoginConditionStatus.HANDLED) {
					nextCondition = condition;
					break;
				}
			}

			if (nextCondition == null) {
				return;
			}

			// pick the screen by the position of the condition type
			switch (nextCondition.type.ordinal()) {
			case 0:
			case 2: {
				DisclosureFragment fragment = new DisclosureFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", nextCondition.type);
				fragment.setArguments(bundle);
				showFragment(fragment);
				break;
			}

			case 1:
			case 4:
			case 7: {
				PostLoginWebFragment fragment = new PostLoginWebFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", nextCondition.type);
				fragment.setArguments(bundle);
				showFragment(fragment);
				break;
			}

			case 6: {
				PinPromptWebViewFragment fragment = new PinPromptWebViewFragment();
				Bundle bundle = new Bundle();
				// This branch passes the fixed PIN type rather than nextCondition.type.
				bundle.putSerializable("POST_LOGIN_CONDITION_TYPE",
						PostLoginConditionType.PIN);
				fragment.setArguments(bundle);
				showFragment(fragment);
				break;
			}

			case 8:
				if (ViewFinder.getInstance().isEnabled()) {
					PermissionPrimingFragment fragment = new PermissionPrimingFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("POST_LOGIN_CONDITION_TYPE",
							PostLoginConditionType.PERMISSION_PRIMING);
					fragment.setArguments(bundle);
					showFragment(fragment);
				} else {
					// Without a permission screen, every PERMISSION_PRIMING condition is marked
					// handled here, and onConditionHandled calls back into showNextCondition to
					// move on.
					onConditionHandled(PostLoginConditionType.PERMISSION_PRIMING);
				}
				break;

			case 9: {
				TotpFragment fragment = new TotpFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("POST_LOGIN_CONDITION_TYPE",
						PostLoginConditionType.TOTP_PROMPT);
				fragment.setArguments(bundle);
				showFragment(fragment);
				break;
			}

			default:
				// Do nothing
				break;
			}

		} else {

			// Every condition is handled at this point, so the flow leaves through pendingAction.
			FlowNavigator target = pendingAction;

			Intent i = new Intent(this, AccountDetailActivity.class);
			i.putExtra("SHOW_LOADING_DIALOG", true);

			if (SessionManager.getSession().isFirstLogin) {
				// On a first login whose first condition is TOTP_PROMPT, the loading-dialog extra
				// is removed before launch.
				if (conditions.get(0).type == PostLoginConditionType.TOTP_PROMPT) {
					i.removeExtra("SHOW_LOADING_DIALOG");
				}
			}

			ActionLauncher.launch(target, this, i);
			// Finishing after the launch takes this activity off the back stack.
			finish();
		}

	}

	@Override
	public final void onConditionHandled(PostLoginConditionType type) {
		// Every condition of the given type is marked, then showNextCondition runs once if any matched.
		boolean matched = false;
		for (PostLoginCondition condition : conditions) {
			if (condition.type == type) {
				condition.status = PostLoginConditionStatus.HANDLED;
				matched = true;
			}
		}
		if (matched) {
			showNextCondition();
		}
	}

	@Override
	public final boolean isBillPay() {
		return true;
	}
}
