/*
 * One click listener class shared by many screens: kind picks the action and how target is cast,
 * so kind and the target's type must agree, or a ClassCastException is thrown on click. Kinds 0
 * through 9 each drive one screen or view, and any other value goes to the debug beacon log list.
 */
package app.listeners;

import android.animation.AnimatorSet;
import android.view.View;

import tracking.AnalyticsTracker;
import app.common.PreferenceStore;
import app.core.AppContext;
import app.transfer.ui.ChooseUserSheet;

import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.cardhub.controllers.CardHubDetailController;
import com.banking.nydig.flow.buy.view.CryptoBuyView;
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;
import com.google.android.material.search.SearchView;
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment;

public final class ViewClickDispatcher implements View.OnClickListener {

	public final Object target;
	/**
	 * Selects the switch branch in onClick; it is fixed at construction.
	 */
	public final int kind;

	public ViewClickDispatcher(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				final TransactionHistoryFragment transactionHistoryFragment = (TransactionHistoryFragment) target;
				// Outside the compact layout this branch does nothing.
				if (transactionHistoryFragment.compactLayout) {
					transactionHistoryFragment.logoutIcon.setVisibility(View.GONE);
					transactionHistoryFragment.toolbarTitle.setVisibility(View.GONE);
				}
				break;

			case 1:
				final CheckDepositFragment checkDepositFragment = (CheckDepositFragment) target;
				checkDepositFragment.clearErrorState();
				// The error state is cleared first. Capture with request code 1000 starts only
				// when the static softErrorsText is set.
				if (CheckDepositFragment.softErrorsText != null) {
					checkDepositFragment.startForResultWithCaller(1000);
				}
				break;

			case 2:
				final FingerPrintLoginFragment fingerPrintLoginFragment = (FingerPrintLoginFragment) target;
				Utils.logError();
				// The stored fingerprint_login preference is removed before authentication starts.
				PreferenceStore.remove(AppContext.get(), "fingerprint_login");
				fingerPrintLoginFragment.startFingerPrintAuthentication();
				break;

			case 3:
				final MoreOptionsFragment moreOptionsFragment = (MoreOptionsFragment) target;
				// Logged before the alert appears, so it counts even if the user then cancels.
				AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
				moreOptionsFragment.showLogoutAlert();
				break;

			case 4:
				final RDCGetStartedFragment rdcGetStartedFragment = (RDCGetStartedFragment) target;
				// Request code 104 identifies this result for the fragment.
				rdcGetStartedFragment.startForResultWithCaller(104);
				break;

			case 5:
				final ChooseUserSheet chooseUserSheet = (ChooseUserSheet) target;
				// A null retail text is passed as an empty string, and the sheet is dismissed only
				// after the callback returns.
				chooseUserSheet.getMRetailCallback().invoke(chooseUserSheet.getMRetailText() != null ? chooseUserSheet.getMRetailText() : "");
				chooseUserSheet.dismiss();
				break;

			case 6:
				final CardHubDetailController cardHubDetailController = (CardHubDetailController) target;
				cardHubDetailController.onBackPressed();
				break;

			case 7:
				final CryptoBuyView cryptoBuyView = (CryptoBuyView) target;
				cryptoBuyView.buyListener.onCloseClicked();
				break;

			case 8:
				final CryptoTradeDashboardView cryptoTradeDashboardView = (CryptoTradeDashboardView) target;
				cryptoTradeDashboardView.viewListener.onButtonClicked();
				break;

			case 9:
				final SearchView searchView = (SearchView) target;
				// Hides only when the view is neither hidden nor already hiding, so a tap during
				// the collapse animation doesn't restart it.
				if (!searchView.getCurrentTransitionState().equals(SearchView.TransitionState.HIDDEN) && !searchView.getCurrentTransitionState().equals(SearchView.TransitionState.HIDING)) {
					// The search view's own hide runs the collapse animation (into the search bar when
					// one is set up).
					searchView.hide();
					// Accessibility modality is turned off after hide is started.
					searchView.setModalForAccessibility(false);
				}
				break;

			default:
				// The static helper receives both the fragment and the clicked view.
				PulsateDebugBeaconLogListFragment.onAllLogsClick((PulsateDebugBeaconLogListFragment) target, view);
				break;
		}
	}
}
