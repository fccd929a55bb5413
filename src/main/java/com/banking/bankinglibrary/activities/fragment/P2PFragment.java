/*
 * Runs a two-tab peer-to-peer payments screen, a pay tab and an activities tab, where each tab
 * keeps a stack of earlier screen class names and each screen class keeps one argument bundle, all
 * saved to and restored from instance state. P2P data statuses come in through handleDataStatus,
 * which either enters a waiting state, shows one error dialog at a time tracked by
 * errorDialogType, or starts a registration activity and finishes the host. switchTab and
 * instantiateTabFragment edit a tab's stack before the tab host swaps fragments, and navigateBack
 * pops that stack. Dialog buttons clear the error state and may dial a support number, asking for
 * call permission first and then watching call state with a listener that is stopped on resume and
 * destroy. Key events go to the current tab's screen before the superclass handles them.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.PermissionHelper;
import app.common.DeviceCapabilities;
import app.common.ActionLauncher;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.activities.P2PUnregisteredActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseController;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2PTabHost;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;
import app.view.widgets.CustomFontResolver;
import app.listeners.BaseP2PFragment;
import app.listeners.P2PActionClickListener;
import app.listeners.P2PActivitiesFragment;
import app.listeners.P2PClickListener;
import app.listeners.P2POtherActionClickListener;
import fragments.P2PPayFragment;
import host.DismissibleHost;
import loaders.ContactLinksLoader;
import app.flow.nav.FlowNavigator;
import app.p2p.screens.BaseFragment;
import app.p2p.screens.P2PBaseScreen;
import session.SessionManager;
import tracking.AnalyticsTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * onCreateView runs before onActivityCreated in the fragment lifecycle. That order matters because
 * onActivityCreated finds the tab host in rootView, and the lookups depend on fragmentManager,
 * which onCreateView sets.
 */
public class P2PFragment extends BaseP2PFragment {

	// -----------------------------Properties-----------------------------

	/** The Constant DEFAULT_TAB_INDEX. */
	public static final int DEFAULT_TAB_INDEX = 0;

	/**
	 * Passed to ActionLauncher.launch in startCallOrDismiss whenever no call is placed.
	 */
	public FlowNavigator accountSession;

	/** The tab host. */
	public P2PTabHost tabHost;

	/** The fm. */
	public FragmentManager fragmentManager;

	/** Map of the tab bundles, keyed by its fragment class name. */
	public HashMap<String, Bundle> bundlesByTag;

	/** Map of the tab stacks, keyed by its fragment tag. */
	public HashMap<String, Stack<String>> backStacksByTag;

	/**
	 * Created in onActivityCreated. Its links are written to instance state as a parcelable array
	 * and read back on restore, and in that case the loader is not started.
	 */
	public ContactLinksLoader contactLinksLoader;

	/**
	 * Read from the host intent's IS_BOTTOM_NAVIGATION_MENU_ITEM extra. It is passed to the
	 * registration activities only when true, and navigateBack turns the back button off when it
	 * is true.
	 */
	public boolean isBottomNavigationItem;

	/**
	 * Set by placeCall. It is stopped before any new call attempt, and it is stopped and cleared
	 * in onResume and onDestroy.
	 */
	public CallStateListener phoneStateListener;

	/**
	 * Stays true from enterWaitingState until exitWaitingState. While true, canAcceptInput refuses
	 * input, and the value is kept across instance state.
	 */
	public boolean isWaiting;

	/** The current type of error dialog displayed. */
	public P2PErrorDialogTypeEnum errorDialogType = P2PErrorDialogTypeEnum.NONE;

	/** The current P2P access state. */
	public P2PAccessStateEnum accessState = P2PAccessStateEnum.FULL;

	// -----------------------------Public Methods------------------------------

	/**
	 * Exit waiting state.
	 */
	public final void exitWaitingState() {
		// The guard makes this idempotent. showErrorDialog and several handleDataStatus cases all
		// call it, and resetState only runs when a waiting state was actually entered.
		if (isWaiting) {
			Utils.logError();
			isWaiting = false;
			resetState(true);
		}
	}

	/**
	 * Creates the alert dialog.
	 *
	 * @param titleString the title string
	 * @param messageString the message string
	 * @param positiveButtonString the positive button string
	 * @param neutralButtonString the neutral button string
	 * @param negativeButtonString the negative button string
	 * @return the dialog
	 */
	public final Dialog createAlertDialog(final int titleString, final int messageString, final int positiveButtonString,
			final int neutralButtonString, final int negativeButtonString) {
		// Uses the same typeface index as the NO_DATA and SUSPENDED popups built in createDialog.
		final Typeface roboto_reg = CustomFontResolver.getTypefaceByIndex(context, 13);

		// The dialog cannot be cancelled, so the user has to press a button. Each button handler
		// sets errorDialogType back to NONE, and until that happens showErrorDialog ignores every
		// new dialog type.
		final Dialog dialog = new Dialog(getActivity(), R.style.p2p_signon_alert_popup);
		dialog.setCancelable(false);

		// request left icon
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// requestWindowFeature above must be called before setContentView, because Android rejects
		// feature requests once content is set. The left icon drawable can only be applied after
		// the layout is in place.
		dialog.setTitle(titleString);

		// Set view layout
		dialog.setContentView(R.layout.p2p_signon_alert_dialog_layout);
		// Lets long titles wrap instead of being cut off on one line.
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);
		((TextView) dialog.findViewById(android.R.id.title)).setSingleLine(false);

		final TextView pMessageView = (TextView) dialog.findViewById(R.id.p2p_signon_message);
		// A value of -1 means "omit this part". For example, ON_HOLD passes -1 as its message, so
		// only the title and the buttons appear.
		if (-1 == messageString) {
			pMessageView.setVisibility(View.GONE);
		} else {
			pMessageView.setTypeface(roboto_reg);
			pMessageView.setText(messageString);
		}

		final TextView otherButton = (TextView) dialog.findViewById(R.id.p2p_signon_pos_btn);

		// The positive button hands control to startCallOrDismiss, which may dial a number or
		// finish the host.
		if (-1 == positiveButtonString) {
			otherButton.setVisibility(View.GONE);
		} else {
			otherButton.setTypeface(roboto_reg);
			otherButton.setText(positiveButtonString);
			otherButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View pView) {
					startCallOrDismiss(P2PFragment.this);
				}
			});
		}

		final TextView okButton = (TextView) dialog.findViewById(R.id.p2p_signon_neu_btn);
		if (-1 == neutralButtonString) {
			okButton.setVisibility(View.GONE);
		} else {
			// This runs when the dialog is built, not when the button is clicked. Every dialog
			// with a neutral button therefore switches the fragment to ACTIVITY_ONLY, which makes
			// TabChangeListener route later pay-tab selections to the restricted-access handler.
			// ON_HOLD, ON_HOLD_MOBILE, ON_HOLD_WEB, NO_ACCOUNTS and LOW_BALANCE all pass a neutral
			// button.
			accessState = P2PAccessStateEnum.ACTIVITY_ONLY;

			okButton.setTypeface(roboto_reg);
			okButton.setText(neutralButtonString);
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View pView) {
					// Resetting errorDialogType allows later dialogs to show. Moving to the
					// activities tab lands where handleDataStatus skips the on-hold, no-account
					// and low-balance dialogs.
					clearErrorState();
					errorDialogType = P2PErrorDialogTypeEnum.NONE;
					tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));

				}
			});
		}

		final TextView cancelButton = (TextView) dialog.findViewById(R.id.p2p_signon_neg_btn);
		if (-1 == negativeButtonString) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setTypeface(roboto_reg);
			cancelButton.setText(negativeButtonString);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View pView) {
					// Clears the error and may finish the host, depending on what the host
					// activity allows.
					dismissErrorDialog(P2PFragment.this);
				}
			});
		}

		// Copies the window's current attributes so that only width and height change, and the
		// dialog shrinks to its content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * Creates the tab indicator.
	 *
	 * @param title the title string resource id.
	 * @return the lay out
	 */
	public final LinearLayout createTabIndicator(final int title) {

		// Each indicator is a vertical layout with the tab selector background holding one centred
		// white label. The label's height and bottom padding come from dimension resources.
		LinearLayout tabIndicator = new LinearLayout(getActivity());
		tabIndicator.setOrientation(LinearLayout.VERTICAL);
		tabIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.p2p_tab_selector));

		Typeface roboto_medium = CustomFontResolver.getTypefaceByIndex(context, 11);

		TextView tabText = new TextView(getActivity());
		tabText.setText(title);
		tabText.setTypeface(roboto_medium);
		tabText.setTextColor(getResources().getColor(R.color.white));
		tabText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tabText.setHeight(getResources().getDimensionPixelSize(R.dimen.p2p_tab_height));
		tabText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.p2p_tab_bottom_padding));
		tabIndicator.addView(tabText);

		return tabIndicator;
	}

	/**
	 * If the tab has a back stack it reverses its last transaction causing the fragment prior to the current one to
	 * be shown.
	 *
	 * @return true, if a previous fragment was shown, false otherwise.
	 */
	public final boolean navigateBack() {
		// Only the back stack of the tab currently shown is used. The other tab's history is left
		// as it is.
		String tabTag = tabHost.getCurrentTabTag();
		Utils.logError();

		Stack<String> tabBackStack = backStacksByTag.get(tabTag);
		// Popping removes the class name for good. Going back from B to A therefore leaves A off
		// the stack, and a later forward move pushes whatever class is being replaced at that
		// time.
		String previousClassName = (tabBackStack != null && !tabBackStack.isEmpty()) ? tabBackStack.pop() : null;
		Utils.logError();

		boolean result = false;
		if (previousClassName != null) {
			// Looked up by the tab tag, the same key that getCurrentTabFragment and switchTab use
			// for a tab's visible screen.
			P2PBaseScreen oldFragment = (P2PBaseScreen) fragmentManager.findFragmentByTag(tabTag);
			if (oldFragment != null) {
				oldFragment.onVisibilityChanged(false);
			}

			// A null tag finds no stack, because stacks exist only under the two tab tags, so no
			// second removal happens. A null bundle reuses the stored bundle for that class, which
			// brings back its earlier arguments.
			P2PBaseScreen newFragment = instantiateTabFragment(null, previousClassName, null);
			tabHost.swapFragment(tabTag, oldFragment, newFragment);

			result = true;
		}
		// Applied whether or not anything was popped. If the stack was empty, the result stays
		// false and onKeyDownEvent falls back to the superclass.
		if (getActivity() instanceof IFSActivityController) {
			((IFSActivityController) getActivity()).navigationHelper.setBackEnabled(!isBottomNavigationItem);
		}
		return result;
	}

	/**
	 * Handles a new P2P data status.
	 *
	 * @param status the new data status.
	 */
	public final void handleDataStatus(P2PDataManager.P2PDataStatus status) {
		// Compared against the current tab so that several restriction dialogs appear only away
		// from the activities tab.
		String activitiesTabTag = Utils.getStringResource(R.string.p2p_activities_tab_tag);

		// No case returns early, so every branch, including default, reaches stopTracking below.
		AnalyticsTracker.startTracking(getActivity());
		// Cases are the ordinals of P2PDataStatus.
		switch (status.ordinal()) {
			// These statuses only enter the waiting state. enterWaitingState does nothing while an
			// error dialog is open.
			case 1:
			case 2:
			case 8:
			case 10:
			case 14:
			case 15:
			case 17:
			case 18:
				enterWaitingState();
				break;

			// Any of these statuses asks for the NO_DATA dialog. showErrorDialog ignores the
			// request if another dialog is already open.
			case 3:
			case 16:
			case 19:
			case 23:
				showErrorDialog(P2PErrorDialogTypeEnum.NO_DATA);
				break;

			// Leaves the waiting state before starting P2PUnregisteredActivity. The host is
			// finished, so this screen does not stay underneath. The bottom-navigation flag is
			// added only when true.
			case 4:

				AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_UNREGISTERED);
				exitWaitingState();

				final Intent regIntent = new Intent(getHostContext(), P2PUnregisteredActivity.class);

				if (isBottomNavigationItem) {
					regIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem);
				}

				startActivity(regIntent);
				finishHost();
				break;

			// Same flow as the unregistered case, but starts P2PRegistrationActivity and marks it
			// with REGISTRATION_TYPE AGREEMENT_NOT_ACCEPTED.
			case 6:

				AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION_TC);
				exitWaitingState();

				final Intent termsIntent = new Intent(getHostContext(), P2PRegistrationActivity.class);

				if (isBottomNavigationItem) {
					termsIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem);
				}

				termsIntent.putExtra("REGISTRATION_TYPE", "AGREEMENT_NOT_ACCEPTED");

				startActivity(termsIntent);
				finishHost();
				break;

			// On the activities tab these statuses do nothing at all, not even the analytics
			// event. Elsewhere the event is tracked even if showErrorDialog then skips because
			// another dialog is open.
			case 7:
			case 12:
				if (!activitiesTabTag.equals(tabHost.getCurrentTabTag())) {

					AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
					showErrorDialog(P2PErrorDialogTypeEnum.ON_HOLD);
				}
				break;

			case 9:
				if (!activitiesTabTag.equals(tabHost.getCurrentTabTag())) {

					AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_MOBILE);
					showErrorDialog(P2PErrorDialogTypeEnum.ON_HOLD_MOBILE);
				}
				break;

			case 11:
				if (!activitiesTabTag.equals(tabHost.getCurrentTabTag())) {

					AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_WEB);
					showErrorDialog(P2PErrorDialogTypeEnum.ON_HOLD_WEB);
				}
				break;

			// Unlike the hold cases, SUSPENDED is shown whichever tab is current.
			case 13:
				AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_SUSPENDED);
				showErrorDialog(P2PErrorDialogTypeEnum.SUSPENDED);
				break;

			// No analytics event is sent for this status or for the low-balance one below.
			case 20:
				if (!activitiesTabTag.equals(tabHost.getCurrentTabTag())) {
					showErrorDialog(P2PErrorDialogTypeEnum.NO_ACCOUNTS);
				}
				break;

			case 21:
				if (!activitiesTabTag.equals(tabHost.getCurrentTabTag())) {
					showErrorDialog(P2PErrorDialogTypeEnum.LOW_BALANCE);
				}
				break;

			// Leaves the waiting state and asks the visible screen to reset. That screen is null
			// once onDestroyView has cleared tabHost.
			case 25:
				exitWaitingState();
				P2PBaseScreen current = getCurrentTabFragment();
				if (current != null) {
					current.onReset();
				}
				break;
			default:
				break;
		}
		AnalyticsTracker.stopTracking();
	}

	/**
	 * Show error dialog.
	 *
	 * @param dialogType the type of dialog to show.
	 */
	public final void showErrorDialog(final P2PErrorDialogTypeEnum dialogType) {
		// Only one error dialog can be up at a time. For example, if ON_HOLD is showing and
		// SUSPENDED arrives, SUSPENDED is dropped until a button resets errorDialogType to NONE.
		// Passing NONE never shows anything.
		if (P2PErrorDialogTypeEnum.NONE == errorDialogType && P2PErrorDialogTypeEnum.NONE != dialogType) {
			errorDialogType = dialogType;
			exitWaitingState();
			// errorDialogType must be set before this call, because createDialog reads it to
			// decide the content for dialog id 104.
			showDialog(104);
		}
	}

	/**
	 * Receives the new tab to switch to.
	 *
	 * @param tabTag the fragment tag assigned to the new tab.
	 * @param newFragmentClass the new fragment class to instantiate.
	 * @param bundle optional arguments to be passed to the new fragment.
	 * @param forward true if this transaction should be reversible.
	 */
	public final void switchTab(final String tabTag, final Class<?> newFragmentClass, final Bundle bundle,
			final boolean forward) {
		// Prepare the old fragment for destruction.
		P2PBaseScreen oldFragment = (P2PBaseScreen) fragmentManager.findFragmentByTag(tabTag);

		// The old fragment is null the first time a tab is filled, and then nothing needs to be
		// hidden or stacked.
		if (oldFragment != null) {
			final String oldClassName = oldFragment.getClass().getName();

			// Precondition: callers must not switch a tab to the class it already shows, or this
			// throws.
			if (oldClassName.equals(newFragmentClass.getName())) {
				throw new UnsupportedOperationException(
						"Can not replace current fragment with an instance of the same class.");
			}

			// The old screen is told it is hidden before the new one is created and swapped in.
			oldFragment.onVisibilityChanged(false);
		}

		// Get the new fragment
		P2PBaseScreen newFragment = instantiateTabFragment(tabTag, newFragmentClass.getName(), bundle);

		// By this point instantiateTabFragment has removed the new class from this tab's stack.
		// Example: with stack [A] while B is showing, a forward switch to A removes A and then
		// pushes B, which gives [B]. When forward is false, the old class is dropped instead of
		// stacked.
		if (forward && oldFragment != null) {

			// Add the old fragment to the back stack.
			Class<? extends P2PBaseScreen> oldFragmentClass = oldFragment.getClass();
			Stack<String> stack = backStacksByTag.get(tabTag);

			// Only the pay and activities tags have stacks, so a switch under any other tag stacks
			// nothing.
			if (stack != null) {
				stack.push(oldFragmentClass.getName());
			}

		}

		tabHost.swapFragment(tabTag, oldFragment, newFragment);
	}

	/**
	 * Enter waiting state.
	 */
	public final void enterWaitingState() {
		// Never enters the waiting state while an error dialog is open, and never enters it twice.
		if (!isWaiting && P2PErrorDialogTypeEnum.NONE == errorDialogType) {
			Utils.logError();
			isWaiting = true;
			onSessionTimeout();
		}
	}

	/**
	 * Gets the bundle for the given class.
	 *
	 * @param className the full canonical class name of the screen in it bundle id is returned.
	 * @return Bundle the bundle object belonging to the given class.
	 */
	public final Bundle getBundleFor(String className) {
		// Creates one bundle per class name on first use and stores it. Later calls return the
		// same object, so argument changes persist and are written out by onSaveInstanceState.
		Bundle result = bundlesByTag.get(className);

		if (result == null) {
			result = new Bundle();
			bundlesByTag.put(className, result);
		}
		return result;
	}

	/**
	 * Instantiate the given tab fragment.
	 *
	 * @param tabTag current tab's tag.
	 * @param fragmentClass the class name of the fragment to be instantiated.
	 * @param bundle optional bundle to be passed to the new fragment.
	 * @return the P2P base screen
	 */
	public final P2PBaseScreen instantiateTabFragment(final String tabTag, final String fragmentClass,
			final Bundle bundle) {

		// Drop the fragment's class from the tab's back stack.
		Stack<String> tabBackStack = backStacksByTag.get(tabTag);
		// Stack.remove takes out only the first matching entry. A null or unknown tag finds no
		// stack and skips this step.
		if (tabBackStack != null && !tabBackStack.isEmpty()) {
			tabBackStack.remove(fragmentClass);
		}

		// Save the contents of our bundle
		final Bundle tabBundle = getBundleFor(fragmentClass);
		// New arguments are merged on top of the stored ones. Example: stored {x=1} plus bundle
		// {y=2} gives {x=1,y=2}; a key present in both takes the new value.
		if (bundle != null) {
			tabBundle.putAll(bundle);
		}

		// Instantiate the screen
		return (P2PBaseScreen) instantiate(getActivity(), fragmentClass, tabBundle);
	}

	/**
	 * Fetches the screen belonging to the currently pressed tab.
	 *
	 * @return the current tab fragment if tabHost is not null or null otherwise.
	 */
	public final P2PBaseScreen getCurrentTabFragment() {
		P2PBaseScreen result = null;

		// tabHost is null after onDestroyView, and then this returns null. Every caller in this
		// class checks for null.
		if (tabHost != null) {
			String currentTabTag = tabHost.getCurrentTabTag();
			result = (P2PBaseScreen) fragmentManager.findFragmentByTag(currentTabTag);
		}

		return result;
	}

	@Override
	public final Dialog createDialog(final int id) {
		// Records the requested id in a static field of BaseFragment before the dialog is built.
		BaseFragment.pendingDialogId = id;
		Dialog result = null;

		// Only id 104 is built here. Every other id goes to the superclass.
		switch (id) {

			case 104:
				result = null;
				Typeface roboto_reg = null;

				// The content depends on errorDialogType. NONE falls to default and the method
				// returns a null dialog.
				switch (errorDialogType) {
					case NO_DATA:
						roboto_reg = CustomFontResolver.getTypefaceByIndex(context, 13);
						// NO_DATA uses its own layout with a single button handled by
						// P2PClickListener, rather than createAlertDialog.
						result = new Dialog(getActivity(), R.style.p2p_signon_popup);
						result.setContentView(R.layout.p2p_signon_popup_nodata_layout);
						result.setCancelable(false);

						final TextView messageText = (TextView) result.findViewById(R.id.p2p_signon_message);

						messageText.setTypeface(roboto_reg);

						final TextView callButton = (TextView) result.findViewById(R.id.p2p_signon_ok_btn);
						callButton.setTypeface(roboto_reg);
						callButton.setOnClickListener(new P2PClickListener(this));

						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.copyFrom(result.getWindow().getAttributes());
						lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						result.getWindow().setAttributes(lp);
						break;

					// ON_HOLD has no message but has a positive button that leads to
					// startCallOrDismiss. The mobile and web holds have a message but no positive
					// button. NO_ACCOUNTS and LOW_BALANCE show only a title with neutral and
					// negative buttons.
					case ON_HOLD:
						result = createAlertDialog(R.string.p2p_user_restricted_hold_alert_title, -1,
								R.string.p2p_user_restricted_hold_alert_positive_button,
								R.string.p2p_user_restricted_hold_alert_neutral_button,
								R.string.p2p_user_restricted_hold_alert_negative_button);
						break;

					case ON_HOLD_MOBILE:
						result = createAlertDialog(R.string.p2p_user_mobile_hold_alert_title,
								R.string.p2p_user_mobile_hold_alert_message, -1,
								R.string.p2p_user_mobile_hold_alert_neutral_button,
								R.string.p2p_user_mobile_hold_alert_negative_button);
						break;

					case ON_HOLD_WEB:
						result = createAlertDialog(R.string.p2p_user_web_hold_alert_title,
								R.string.p2p_user_web_hold_alert_message, -1,
								R.string.p2p_user_web_hold_alert_neutral_button,
								R.string.p2p_user_web_hold_alert_negative_button);
						break;

					case NO_ACCOUNTS:
						result = createAlertDialog(R.string.p2p_no_account_alert_title, -1, -1,
								R.string.p2p_no_account_alert_neutral_button, R.string.p2p_no_account_alert_negative_button);
						break;

					case LOW_BALANCE:
						result = createAlertDialog(R.string.p2p_low_balance_alert_title, -1, -1,
								R.string.p2p_low_balance_alert_neutral_button,
								R.string.p2p_low_balance_alert_negative_button);
						break;

					// Built much like createAlertDialog but with the suspended layout and no
					// neutral button, so accessState is left unchanged.
					case SUSPENDED:
						roboto_reg = CustomFontResolver.getTypefaceByIndex(context, 13);
						result = new Dialog(getActivity(), R.style.p2p_signon_alert_popup);
						result.setCancelable(false);

						// request left icon
						result.requestWindowFeature(Window.FEATURE_LEFT_ICON);
						result.setTitle(R.string.p2p_user_suspened_alert_title);

						// Set view layout
						result.setContentView(R.layout.p2p_signon_suspended_dialog_layout);
						result.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);

						final TextView messageView = (TextView) result.findViewById(R.id.p2p_suspended_message);
						messageView.setTypeface(roboto_reg);

						final TextView okButton = (TextView) result.findViewById(R.id.p2p_suspened_cancel_btn);
						okButton.setTypeface(roboto_reg);
						okButton.setOnClickListener(new P2PActionClickListener(this));

						final TextView callBtn = (TextView) result.findViewById(R.id.p2p_suspened_call_btn);
						callBtn.setTypeface(roboto_reg);
						callBtn.setOnClickListener(new P2POtherActionClickListener(this));

						WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
						lp2.copyFrom(result.getWindow().getAttributes());
						lp2.width = WindowManager.LayoutParams.WRAP_CONTENT;
						lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
						result.getWindow().setAttributes(lp2);
						break;
					default:
						break;
				}
				break;
			default:
				result = super.createDialog(id);
				break;
		}

		return result;
	}

	/**
	 * Clears the error state first, so the dialog flow counts as finished whether a call is placed
	 * or the fallback runs.
	 */
	public static void startCallOrDismiss(final P2PFragment pFragment) {
		pFragment.clearErrorState();

		pFragment.errorDialogType = P2PErrorDialogTypeEnum.NONE;
		P2PFIDataContainer userData =
				(P2PFIDataContainer) SessionManager.getInstance().get(P2PFIDataContainer.class.getName());
		// With no calling capability or no P2PFIDataContainer in the session, the code goes
		// straight to the launcher fallback and finishes the host.
		if (!DeviceCapabilities.canPlaceCalls() || userData == null) {
			Utils.logError();
		} else {

			String phone = userData.getPhoneNumber();

			// Numbers are trimmed, so a whitespace-only value such as "  " becomes empty and
			// triggers the fallback to the configured number.
			phone = (phone != null) ? phone.trim() : null;

			if (TextUtils.isEmpty(phone)) {
				// Fall back to the phone number of the FI configuration.
				final FISpecificConfiguration p2pConfig =
						ServiceLocator.get(FISpecificConfiguration.class);
				phone = p2pConfig.getPhone().getPhoneNumber();

				phone = (phone != null) ? phone.trim() : null;
			}

			if (!TextUtils.isEmpty(phone)) {
				try {
					// Unregisters any earlier call listener before a new attempt, so two listeners
					// never watch at once.
					if (pFragment.phoneStateListener != null) {
						pFragment.phoneStateListener.stopListening();
					}

					// When CALL_PHONE still has to be granted, the permission is requested with
					// code 5 and the method returns. onRequestPermissionsResult places the call
					// only if that request is granted.
					if (!PermissionHelper.requestInProgress && PermissionHelper.needsPermission(pFragment.getContext(),
							Manifest.permission.CALL_PHONE)) {
						PermissionHelper.requestPermission(5,
								pFragment,
								Manifest.permission.CALL_PHONE);
						return;
					}

					pFragment.placeCall();

					return;
				} catch (ActivityNotFoundException e) {
					// An ActivityNotFoundException means no activity handled the dial. Execution
					// then falls through to the launcher path below.
					e.getMessage();
					Utils.logError();
				}
			}
		}

		// Reached only when no call was started and no permission request is pending. The host is
		// then finished.
		ActionLauncher.launch(pFragment.accountSession,
				pFragment.getActivity(),
				null);

		pFragment.finishHost();

	}

	/**
	 * The host is finished only if its activity is a DismissibleHost whose canDismiss returns
	 * true. Otherwise the fragment stays, with no error dialog recorded.
	 */
	public static void dismissErrorDialog(final P2PFragment pFragment) {
		pFragment.clearErrorState();
		pFragment.errorDialogType = P2PErrorDialogTypeEnum.NONE;

		if (pFragment.getActivity() instanceof DismissibleHost && ((DismissibleHost) pFragment.getActivity()).canDismiss()) {
			pFragment.finishHost();
		}
	}

	/**
	 * Stops listening for call state changes once a started call has ended.
	 */
	public final class CallStateListener extends PhoneStateListener {

		/**
		 * Set on the first OFFHOOK report. An IDLE report arriving before any OFFHOOK, such as one
		 * delivered when listening begins, does not unregister the listener.
		 */
		public boolean callInProgress = false;

		public final void stopListening() {
			// Registering with LISTEN_NONE detaches this listener from TelephonyManager.
			TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telManager.listen(this, PhoneStateListener.LISTEN_NONE);
		}

		@Override
		public final void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					if (callInProgress) {
						stopListening();
					}
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					callInProgress = true;
					break;
				default:
					Utils.logError();
					break;
			}
		}
	}

	/**
	 * Places the call to the fi registered phone number and a listener to monitor for call completion.
	 *
	 */
	public final void placeCall() {
		// Always dials the number from FISpecificConfiguration, then registers a fresh
		// CallStateListener that replaces any earlier reference.
		FISpecificConfiguration p2pConfig = ServiceLocator.get(FISpecificConfiguration.class);
		String phoneNumber = p2pConfig.getPhone().getPhoneNumber();

		// Make the call
		Utils.dialPhone(phoneNumber);

		// Listen for call completion
		phoneStateListener = new CallStateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getHostSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Enumeration for the different P2P disabled states.
	 *
	 */
	public static enum P2PAccessStateEnum {
		/** The full access. */
		FULL,
		/** The activity only. */
		ACTIVITY_ONLY,
	}

	/**
	 * Defines all of the ways in which an error dialog can be displayed.
	 */
	public static enum P2PErrorDialogTypeEnum {

		/** The none. */
		NONE,
		/** The no data. */
		NO_DATA,
		/** The on hold. */
		ON_HOLD,
		/**
		 * handleDataStatus raises this for ordinal 9, ON_HOLD_WEB for 11, SUSPENDED for 13,
		 * NO_ACCOUNTS for 20 and LOW_BALANCE for 21.
		 */
		ON_HOLD_MOBILE,
		ON_HOLD_WEB,
		SUSPENDED,
		NO_ACCOUNTS,
		LOW_BALANCE,
	}

	/**
	 * Reloads the P2P payments when the activities tab is selected and handles the pay tab in the
	 * activity-only access state.
	 */
	public final class TabChangeListener implements TabHost.OnTabChangeListener {

		@Override
		public final void onTabChanged(String tabTag) {
			// Selecting the activities tab empties the cached payments list and invalidates its
			// session entry, so the payments are fetched again.
			if (tabTag.equalsIgnoreCase(Utils.getStringResource(R.string.p2p_activities_tab_tag))) {
				//Force reload P2P payments.
				P2PPaymentsDataContainer paymentsDataContainer =
						(P2PPaymentsDataContainer) SessionManager.getInstance().get(P2PPaymentsDataContainer.class.getName());
				if (paymentsDataContainer != null) {
					paymentsDataContainer.getPayments().clear();
				}
				SessionManager.getInstance().invalidate(P2PPaymentsDataContainer.class.getName());

			} else if (P2PAccessStateEnum.ACTIVITY_ONLY == accessState
					&& Utils.getStringResource(R.string.p2p_pay_tab_tag).equals(tabTag)) {
				((P2PActivity) getActivity()).restrictedAccessHandler.onPayTabSelected();
			}
		}
	}

	// -----------------------------Overridden Methods-----------------------------

	@Override
	public final boolean canAcceptInput() {
		// Input is refused for as long as the fragment is waiting.
		return !isWaiting;
	}

	@Override
	public final void onRefresh2() {
		// Forwards the refresh to the visible tab screen, if there is one.
		final P2PBaseScreen current = getCurrentTabFragment();
		if (current != null) {
			current.onRefresh2();
		}
	}

	@Override
	public final void onBackPressedHook() {
	    // Forwards the back-press hook to the visible tab screen, if there is one.
	    BaseFragment current = getCurrentTabFragment();
		if (current != null) {
			current.onBackPressedHook();
		}
	}

	@Override
	public final boolean onKeyDownHook(KeyEvent event) {
		// Returns false when the current tab has no fragment, which leaves the event unhandled.
		boolean result = false;
		// Forward the event to the current child fragment
		BaseController child =
				(BaseFragment) fragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
		if (child != null) {
			result = child.onKeyDownHook(event);
		}
		return result;
	}

	@Override
	public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
		boolean result = false;

		// Note. Far from perfect. Only handle the back button if
		// the current subform has not already done so on its own.
		final P2PBaseScreen currentSubform = (P2PBaseScreen) fragmentManager.
				findFragmentByTag(tabHost.getCurrentTabTag());

		// Back is handled in order: first the child screen, then this tab's stack, then the
		// superclass. Example: on the pay tab with an empty stack and a child that ignores back,
		// navigateBack returns false and super decides.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (currentSubform != null && currentSubform.handleBackPress()) {
				result = true;
			} else {
				result = navigateBack();
			}

		} else if (currentSubform != null) {
			result = currentSubform.onKeyDownEvent(keyCode, event);
		}

		if (!result) {
			result = super.onKeyDownEvent(keyCode, event);
		}

		return result;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Extract incoming activity parameters
		isBottomNavigationItem = false;
		if (getActivity().getIntent() != null) {
			isBottomNavigationItem =
					getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		}

		// Build the empty data members
		bundlesByTag = new HashMap<String, Bundle>();
		// Only these two tab tags get a stack. These tags are also the instance-state keys under
		// which each stack is saved.
		backStacksByTag = new HashMap<String, Stack<String>>(2);

		backStacksByTag.put(Utils.getStringResource(R.string.p2p_pay_tab_tag), new Stack<String>());
		backStacksByTag.put(Utils.getStringResource(R.string.p2p_activities_tab_tag), new Stack<String>());

		contactLinksLoader = new ContactLinksLoader(getActivity(), getLoaderManager());

		// Restore the saved contact links, else start the loader
		Parcelable[] links = null;
		// Restored links are cast back to P2PContactEntry, matching the values written by
		// onSaveInstanceState. The loader starts only when nothing was restored and it has not
		// already started.
		if (savedInstanceState != null) {
			links = savedInstanceState.getParcelableArray("p2p_key_contact_links");
			if (links != null) {
				P2PContactEntry[] entries = new P2PContactEntry[links.length];
				for (int i = 0; i < links.length; i++) {
					entries[i] = (P2PContactEntry) links[i];
				}
				contactLinksLoader.setContactLinks(entries);
			}
		}

		if (links == null && contactLinksLoader.loaderManager != null && !contactLinksLoader.started) {
			contactLinksLoader.loaderManager.initLoader(0, new Bundle(), contactLinksLoader);
		}

		// Defaults: the pay tab shows P2PPayFragment, the activities tab shows
		// P2PActivitiesFragment, and the pay tab is selected.
		Class<?> fragmentClassByTag = P2PPayFragment.class;
		String rootId = Utils.getStringResource(R.string.p2p_pay_tab_tag);
		Class<?> rootClass = P2PActivitiesFragment.class;

		// These keys and their order must match onSaveInstanceState: tab tag, per-tab stacks,
		// access state, bundle key list with its bundles, current class, waiting flag.
		if (savedInstanceState != null) {
			rootId = savedInstanceState.getString("p2p_key_current_tab_tag");

			// Restore the back stack of each tab
			for (final Map.Entry<String, Stack<String>> entry : backStacksByTag.entrySet()) {
				Stack<String> value = entry.getValue();
				String[] pageTags = savedInstanceState.getStringArray(entry.getKey());
				if (pageTags != null) {
					// The arrays were written bottom-first by Stack.toArray, so addAll rebuilds
					// each stack in its saved order.
					value.addAll(Arrays.asList(pageTags));
				}
			}

			// onSaveInstanceState always writes this key, using the enum name.
			accessState = P2PAccessStateEnum.valueOf(savedInstanceState.getString("p2p_key_access_state"));

			for (final String bundleKey : savedInstanceState.getStringArray("p2p_key_bundle_map")) {
				Bundle value = savedInstanceState.getBundle(bundleKey);
				if (value != null) {
					bundlesByTag.put(bundleKey, value);
				}
			}

			try {
				String currClass = savedInstanceState.getString("p2p_key_current_tab_class");
				if (currClass != null) {
					// The saved class becomes the first screen of whichever tab was current.
					// Example: saved on the activities tab while showing X, so rootClass becomes X
					// and the pay tab starts at P2PPayFragment.
					if (Utils.getStringResource(R.string.p2p_pay_tab_tag).equals(rootId)) {
						fragmentClassByTag = Class.forName(currClass);
					} else {
						rootClass = Class.forName(currClass);
					}
				}
			} catch (ClassNotFoundException e) {
				// If the class name cannot be resolved, that tab keeps its default class.
				Utils.logError();
			}

			isWaiting = savedInstanceState.getBoolean("p2p_key_is_waiting");
		}

		showController(0);
		// Find our tabhost
		tabHost = (P2PTabHost) rootView.findViewById(android.R.id.tabhost);
		// Uses the same child fragment manager that onCreateView stored in fragmentManager, so
		// lookups by tab tag find the fragments this host adds.
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(Utils.getStringResource(R.string.p2p_pay_tab_tag));
		tabSpec.setIndicator(createTabIndicator(R.string.p2p_pay_tab_label));
		// Passing the stored bundle lets restored arguments reach the first screen of the tab.
		tabHost.addTabWithFragment(tabSpec, fragmentClassByTag, getBundleFor(fragmentClassByTag.getName()));

		// Allocate the activities tab
		tabSpec = tabHost.newTabSpec(Utils.getStringResource(R.string.p2p_activities_tab_tag));
		tabSpec.setIndicator(createTabIndicator(R.string.p2p_activities_tab_label));
		tabHost.addTabWithFragment(tabSpec, rootClass, getBundleFor(rootClass.getName()));

		// The tab is selected before the change listener is set, so the initial selection never
		// triggers the payments reload.
		tabHost.setCurrentTabByTag(rootId);
		tabHost.setOnTabChangedListener(new TabChangeListener());

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Every tag lookup in this class goes through this child fragment manager.
		fragmentManager = getChildFragmentManager();
		rootView = wrapInflater(inflater).inflate(R.layout.p2p_layout, null);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Ensure we stop listening for phone state events.
		if (phoneStateListener != null) {
			// Makes sure the call listener is unregistered before the fragment goes away.
			phoneStateListener.stopListening();
			phoneStateListener = null;
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// After this, getCurrentTabFragment returns null. Methods that use tabHost directly, such
		// as navigateBack, onKeyDownHook and onSaveInstanceState, need it to be set.
		tabHost = null;
	}

	@Override
	public final void onPause() {
		super.onPause();

	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
			final int[] grantResults) {
		switch (requestCode) {
			case 5:
				// The in-progress flag is cleared whatever the result. A grant places the call,
				// and a denial shows an explanation dialog.
				PermissionHelper.requestInProgress = false;
				if (PermissionHelper.isGranted(grantResults)){
					placeCall();
				} else {
					PermissionHelper.showPermissionDeniedDialog(getActivity(),
							R.string.phonecall_permission_explanation_title,
							R.string.error_phonecall_permission_denied,
							true);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Ignore any previous phone event by stopping any listener in progress.
		if (phoneStateListener != null) {
			phoneStateListener.stopListening();
			phoneStateListener = null;
		}
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Put the current fragment into the bundle.
		String tabId = tabHost.getCurrentTabTag();
		outState.putString("p2p_key_current_tab_tag", tabId);
		outState.putString("p2p_key_access_state", accessState.name());

		// Assumes the current tab has a fragment under its tag. Its class name is what
		// onActivityCreated restores as that tab's first screen.
		P2PBaseScreen currentFrag = (P2PBaseScreen) fragmentManager.findFragmentByTag(tabId);
		outState.putString("p2p_key_current_tab_class", currentFrag.getClass().getName());

		for (final Map.Entry<String, Stack<String>> entry : backStacksByTag.entrySet()) {
			Stack<String> value = entry.getValue();

			// Each stack is saved bottom-first under its tab tag and rebuilt with addAll on
			// restore.
			final String[] pageTags = new String[value.size()];
			value.toArray(pageTags);
			outState.putStringArray(entry.getKey(), pageTags);
		}

		// Build an array of our bundle tags.
		final Set<String> keys = bundlesByTag.keySet();
		// The key list is saved because restore needs it to know which bundle entries to read. The
		// bundles are keyed by screen class name.
		final String[] tags = new String[keys.size()];
		keys.toArray(tags);
		outState.putStringArray("p2p_key_bundle_map", tags);

		// Now traverse the bundle serializing each item in our bundle.
		for (final Map.Entry<String, Bundle> entry : bundlesByTag.entrySet()) {
			outState.putBundle(entry.getKey(), entry.getValue());
		}

		// Update the contact loader
		if (contactLinksLoader != null) {
			// Only the values of the links map are saved. On restore they are passed to
			// setContactLinks as an array.
			HashMap<?, ?> map = contactLinksLoader.contactLinks;
			if (map != null) {
				Parcelable[] array = new Parcelable[map.size()];
				contactLinksLoader.contactLinks.values().toArray(array);
				outState.putParcelableArray("p2p_key_contact_links", array);
			}
		}
		// Saved last, and restored at the end of the savedInstanceState block in
		// onActivityCreated.
		outState.putBoolean("p2p_key_is_waiting", isWaiting);
	}
}
