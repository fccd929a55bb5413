/*
 * Drives a payee's e-bill enrollment screen through four states. In LOADING it requests enrollment
 * data. In ERROR it shows a message, with retry controls only for unknown errors. In IN_PROGRESS
 * it builds a native form or a web presenter from the returned data. In COMPLETE it sets RESULT_OK
 * and finishes the host. onActivityCreated reads the payee from saved state or the host intent,
 * binds the views and calls showState; network replies arrive in handleNetworkMessage and
 * handleErrorMessage, which set a new state and call showState again. The requestSent flag is
 * shared by loading and submission, and handleNetworkMessage clears it. onSaveInstanceState stores
 * state, flags, form bundle and data, so a recreated fragment rebuilds the same screen and
 * restores the form once.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.common.ViewFinder;
import app.listeners.BillPayEBillErrorListener;
import app.p2p.screens.BaseFragment;
import billpay.enrollment.form.EBillEnrollmentForm;
import billpay.enrollment.form.EBillEnrollmentListener;
import billpay.enrollment.form.EBillEnrollmentWebPresenter;
import billpay.enrollment.form.FormViewHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import session.SessionManager;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Form handlers call back into this fragment for submission, failure, keyboard, page data and
 * completion; they receive it through a WeakReference.
 */
public class BillPayEBillEnrollmentFragment extends BaseFragment implements EBillEnrollmentListener {

	/**
	 * Holds the current form view; IN_PROGRESS removes the child with the form id before adding a
	 * new one, so repeated calls replace the form instead of stacking it.
	 */
	public LinearLayout rootLayout;

	// Keys for saved state bundle
	private static final String EBILL_ENROLLMENT_REQUEST_STATE = "EBILL_ENROLLMENT_REQUEST_STATE";

	/**
	 * The enum is stored with putSerializable, and onActivityCreated casts it back to resume the
	 * same screen.
	 */
	private static final String EBILL_ENROLLMENT_STATE = "EBILL_ENROLLMENT_STATE";

	private static final String EBILL_ENROLLMENT_BUNDLE = "EBILL_ENROLLMENT_BUNDLE";

	private static final String EBILL_ENROLLMENT_DATA_KEY = "EBILL_ENROLLMENT_DATA_KEY";

	/**
	 * Saved together with the next key so a restored error screen keeps the service message and
	 * keeps the retry controls hidden.
	 */
	private static final String EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR = "EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR";

	private static final String EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE = "EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE";

	// EBill enrollment flow state handling
	public enum EBillEnrollmentState {
		/**
		 * Request pending; the spinner is visible.
		 */
		LOADING,
		/**
		 * Loading failed; the error view is shown.
		 */
		ERROR,
		/**
		 * A form step is on screen.
		 */
		IN_PROGRESS,
		/**
		 * Enrollment finished; showState ends the host with RESULT_OK.
		 */
		COMPLETE
	}

	/** The current state */
	public EBillEnrollmentState state = EBillEnrollmentState.LOADING;

	// Views
	public View loadingView;

	public View errorView;

	public TextView errorText;

	// The form

	public FormViewHandler form;

	/**
	 * Bundle of the form's state (if we have a form and if we must restore it)
	 */
	public Bundle formBundle = new Bundle();

	/**
	 * Guards against duplicate requests: it is set right after startRequestOrRetry in
	 * showState(LOADING) and submitEnrollment, cleared at the start of handleNetworkMessage, and
	 * saved across recreation.
	 */
	public boolean requestSent = false;

	/** Whether we're in the middle of restoring state */
	public boolean restoring = false;

	/** The ID of the payee */
	public String payeeId = "";

	/** The display name of the payee */
	public String payeeDisplayName = "";

	/**
	 * The data for this view.
	 */
	public BillPayEBillEnrollmentData enrollmentData;

	// Loading error state info
	/** Whether the last known loading error was one we know about and understand */
	public boolean knownServiceError = false;

	/**
	 * Default loading error text; handleErrorMessage replaces it only when a known service error
	 * supplies a non-empty message.
	 */
	public String loadingErrorMessage = Utils.getStringResource(R.string.ebill_enrollment_error_text);

	/** Retry the request for the EBill form view */
	public View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the error view and re-enters LOADING, which shows the spinner and sends the
			// request only if requestSent is false.
			errorView.setVisibility(View.GONE);
			showState(EBillEnrollmentState.LOADING);
		}
	};

	@Override
	public final void handleNetworkMessage(Message msg) {
		// Cleared first so that any reply, including ones passed to the base class, allows the
		// next request or submission.
		requestSent = false;
		resetState(true);

		// Only arg1 2002 with arg2 1077 carries enrollment data here; other arg1 values go to the
		// base handler, and 2002 with any other arg2 changes nothing beyond the reset above.
		if (msg.arg1 != 2002) {
			super.handleNetworkMessage(msg);
		} else if (msg.arg2 == 1077) {
			// Reusing an existing enrollmentData keeps its other fields, such as sequenceNumber
			// and displayName, and swaps in only the new container.
			EBillEnrollmentDataContainer newDataContainer = AppConfigProvider.getEBillEnrollmentDataContainer();
			if (enrollmentData == null) {
				enrollmentData = new BillPayEBillEnrollmentData(payeeDisplayName, newDataContainer);
			} else {
				enrollmentData.dataContainer = newDataContainer;
			}

			enrollmentData = enrollmentData;

			// Missing data at any level yields "", which counts as not complete; the status
			// "complete" in any letter case ends the flow.
			String status = enrollmentData != null
					&& enrollmentData.dataContainer != null
					&& enrollmentData.dataContainer.getEBillEnrollmentData() != null
					? enrollmentData.dataContainer.getEBillEnrollmentData().getStatus()
					: "";
			if ("COMPLETE".equalsIgnoreCase(status)) {
				AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
				state = EBillEnrollmentState.COMPLETE;
			} else {
				state = EBillEnrollmentState.IN_PROGRESS;
				// Each reply that is not complete advances the step counter before the next form
				// is built, e.g. 1 becomes 2.
				enrollmentData.sequenceNumber++;
			}

			showState(state);
		}
	}

	@Override
	public final void handleErrorMessage(Message msg) {
		// Error details are looked up by arg2, and the status code comes from arg1.
		final ErrorDataContainer responseContainer = SessionManager.getInstance().getErrorData(msg.arg2);
		ErrorStatusFactory errorFactory = ViewFinder.getService(ErrorStatusFactory.class);
		NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(msg.arg1);
		ErrorStatus errorStatus = errorFactory.create(status, responseContainer);

		/*
		 * If session timed out, delegate to BaseFragment to handle it correctly. Otherwise, we handle
		 * the error in our own special way.
		 */
		if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errorStatus.action)) {
			// Session timeouts go to the base class dialog request with code 2 instead of this
			// screen's error handling.
			handleDialogRequest(2);
		} else {
			if (state == EBillEnrollmentState.LOADING) {
				// an error code that names a string resource is a known service error
				int identifier = 0;
				if (responseContainer != null && responseContainer.getErrorCode() != null) {
					identifier = Utils.appContext.getResources().getIdentifier(responseContainer.getErrorCode(),
							"string", Utils.appContext.getPackageName());
				}
				boolean fromService = (identifier != 0);
				String msgToDisplay = errorStatus.errorContainer != null ? errorStatus.errorContainer.getMessage() : "";
				// Both conditions are needed: a recognised code with an empty message keeps the
				// default text and keeps retry visible.
				if (fromService && !TextUtils.isEmpty(msgToDisplay)) {
					knownServiceError = true;
					loadingErrorMessage = msgToDisplay;
				}
				showState(EBillEnrollmentState.ERROR);
			} else {
				// show up as dialog
				ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(errorStatus, null);
				// Errors after loading, such as during submission, appear as a dialog while the
				// form stays on screen.
				dialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
			}
		}
	}

	/**
	 * Utility method to switch to new state
	 * @param newState The new state to switch to
	 */
	public final void showState(EBillEnrollmentState newState) {
		this.state = newState;
		switch (state) {
			case LOADING:
				// If we're still missing data, put up progress and request
				loadingView.setVisibility(View.VISIBLE);
				BillPayEBillEnrollmentRequestInfoObj requestObj = new BillPayEBillEnrollmentRequestInfoObj();
				requestObj.setEnrollmentData(new EBillEnrollmentData(payeeId));
				// On restore with requestSent still true, the spinner shows but no second request
				// is sent.
				if (!requestSent) {
					startRequestOrRetry(requestObj, true);
					requestSent = true;
				}

				break;
			case ERROR:
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				errorText.setText(loadingErrorMessage);
				// A known service error hides both retry controls, leaving only the message.
				if (knownServiceError) {
					rootView.findViewById(R.id.bill_pay_try_again_text).setVisibility(View.GONE);
					rootView.findViewById(R.id.bill_pay_try_again_icon).setVisibility(View.GONE);
				}

				break;
			case IN_PROGRESS:
				loadingView.setVisibility(View.GONE);
				rootLayout.setVisibility(View.VISIBLE);
				// Covers a restore where the parcel held no container, taking the current one from
				// AppConfigProvider.
				if (enrollmentData == null || enrollmentData.dataContainer == null) {
					EBillEnrollmentDataContainer newDataContainer = AppConfigProvider.getEBillEnrollmentDataContainer();
					if (enrollmentData == null) {
						enrollmentData = new BillPayEBillEnrollmentData(payeeDisplayName, newDataContainer);
					} else {
						enrollmentData.dataContainer = newDataContainer;
					}

					enrollmentData = enrollmentData;
				}

				// lazily create the form view handler
				if (form == null) {
					BillPayType.EBillEnrollmentType fType = BillPayType.EBillEnrollmentType.DYNAMIC_FORM;
					// a "body" token means the enrollment is shown as a responsive page
					if (enrollmentData != null
							&& !TextUtils.isEmpty(enrollmentData.displayName)
							&& enrollmentData.dataContainer != null
							&& enrollmentData.dataContainer.getEBillEnrollmentData() != null
							&& enrollmentData.dataContainer.getEBillEnrollmentData().getTokens() != null) {
						for (EBillEnrollmentData.Token token : enrollmentData.dataContainer.getEBillEnrollmentData().getTokens()) {
							if (token.getTokenId().equalsIgnoreCase("body")) {
								fType = BillPayType.EBillEnrollmentType.RESPONSIVE_PAGE;
								break;
							}
						}
					}
					if (fType == BillPayType.EBillEnrollmentType.DYNAMIC_FORM) {
						form = new EBillEnrollmentForm(new WeakReference<EBillEnrollmentListener>(this));
					} else if (fType == BillPayType.EBillEnrollmentType.RESPONSIVE_PAGE) {
						form = new EBillEnrollmentWebPresenter(new WeakReference<EBillEnrollmentListener>(this));
					}

				}

				if (rootLayout != null) {
					// Finds the previous form by the id set below, so the old view is dropped
					// before the new one is added.
					View currentView = rootLayout.findViewById(R.id.bill_pay_ebill_enrollment_form_id);
					if (currentView != null) {
						rootLayout.removeView(currentView);
					}

				}

				View newFormView = form.createView(getActivity(), enrollmentData);
				// set id to make future searches easier
				newFormView.setId(R.id.bill_pay_ebill_enrollment_form_id);
				// restoring is set only in onActivityCreated and cleared after the first build, so
				// later steps do not reapply the old bundle; formBundle is null when no form was
				// saved.
				if (restoring) {
					if (formBundle != null) {
						form.restoreState(formBundle);
					}

					restoring = false;
				}

				rootLayout.addView(newFormView);
				break;
			case COMPLETE:
				// The result is set before finishHost so the caller receives RESULT_OK.
				getActivity().setResult(Activity.RESULT_OK);
				finishHost();
			default:
				break;
		}
	}

	@Override
	public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
		// back pressed?
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back ends the host in every state and consumes the key by returning true.
			finishHost();
			return true;
		} else {
			return super.onKeyDownEvent(keyCode, event);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater aInflater = wrapInflater(inflater);
		rootView = aInflater.inflate(R.layout.ebill_enrollment_fragment_layout, container, false);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restoration rebuilds all fields from the bundle and marks the form for a one-time
		// restore in showState.
		if (savedInstanceState != null) {
			payeeId = savedInstanceState.getString("PAYEE_ID", "");
			payeeDisplayName = savedInstanceState.getString("PAYEE_DISPLAY_NAME", "");
			knownServiceError = savedInstanceState.getBoolean(EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR, false);
			loadingErrorMessage = savedInstanceState.getString(EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE,
					Utils.getStringResource(R.string.ebill_enrollment_error_text));
			requestSent = savedInstanceState.getBoolean(EBILL_ENROLLMENT_REQUEST_STATE, false);
			state = (EBillEnrollmentState) savedInstanceState.getSerializable(EBILL_ENROLLMENT_STATE);
			formBundle = savedInstanceState.getBundle(EBILL_ENROLLMENT_BUNDLE);
			enrollmentData = savedInstanceState.getParcelable(EBILL_ENROLLMENT_DATA_KEY);
			restoring = true;
		} else {
			// On a fresh launch the payee comes from the intent extras; without extras the id and
			// name stay "".
			Intent intent = getHostIntent();
			if (intent.getExtras() != null) {
				payeeId = intent.getExtras().getString("PAYEE_ID", "");
				payeeDisplayName = intent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
			}

		}

		AnalyticsTracker.trackState(IfsAppState.TRACK_EBILL_ENROLLMENT_LAUNCH);

		// init all the views
		loadingView = rootView.findViewById(R.id.enrollment_loading_view);
		errorView = rootView.findViewById(R.id.enrollment_error_view);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.enrollment_root_view);
		errorText = (TextView) rootView.findViewById(R.id.bill_pay_error_state_text);
		// This text is overwritten with loadingErrorMessage whenever the ERROR state is shown.
		errorText.setText(Utils.getStringResource(R.string.bill_pay_error_state_message));
		((ImageView) rootView.findViewById(R.id.bill_pay_try_again_icon)).setOnClickListener(retryClickListener);
		// Resumes the saved state, or starts LOADING on a fresh launch.
		showState(state);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("PAYEE_ID", payeeId);
		outState.putString("PAYEE_DISPLAY_NAME", payeeDisplayName);
		outState.putBoolean(EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR, knownServiceError);
		outState.putString(EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE, loadingErrorMessage);
		outState.putBoolean(EBILL_ENROLLMENT_REQUEST_STATE, requestSent);
		outState.putSerializable(EBILL_ENROLLMENT_STATE, state);

		// The form bundle is written only when a form exists; otherwise getBundle yields null on
		// restore and restoreState is skipped.
		if (form != null) {
			outState.putBundle(EBILL_ENROLLMENT_BUNDLE, form.saveState());
		}

		outState.putParcelable(EBILL_ENROLLMENT_DATA_KEY, enrollmentData);
	}

	@Override
	public final void submitEnrollment(EBillEnrollmentData data) {
		BillPayEBillEnrollmentRequestInfoObj requestObj = new BillPayEBillEnrollmentRequestInfoObj();
		requestObj.setEnrollmentData(data);
		// Shares requestSent with loading, so a submission made while another request is pending
		// is dropped.
		if (!requestSent) {
			startRequestOrRetry(requestObj, false);
			requestSent = true;
		}
	}

	@Override
	public final void onSubmitFailed() {
		// The dialog always carries the BACK action and cannot be cancelled, so the user must use
		// its button, which BillPayEBillErrorListener handles.
		final ErrorStatus.Action action = ErrorStatus.Action.BACK;
		ErrorHandler handler = ErrorHandler.getInstance();
		ErrorStatusContainer errorContainer = ErrorHandler.getErrorContainer();
		BillPayEBillErrorListener clickListener = new BillPayEBillErrorListener(this);

		// build dialog to present to user
		final ErrorDialogFragment dialog = new ErrorDialogFragment();
		dialog.listener = clickListener;
		dialog.setCancelable(false);
		Bundle args = new Bundle();
		args.putString("extra_title", Utils.getStringResource(errorContainer.titleResId));
		args.putString("extra_message", errorContainer.getMessage());
		args.putSerializable("extra_action", action);
		dialog.setArguments(args);
		dialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
	}

	/** Leaves the enrollment and goes back to the payee list; RESULT_OK asks it to reload. */
	@Override
	public final void returnToUpdateList(boolean refresh) {
		if (getActivity() != null) {
			// Finishes the activity directly; refresh true returns RESULT_OK and false returns
			// RESULT_CANCELED.
			getActivity().setResult(refresh ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED);
			getActivity().finish();
		}
	}

	@Override
	public final void dismissKeyboard(boolean force) {
		// Uses the focused view's window token, falling back to rootLayout when nothing has focus
		// or there is no activity.
		View focus = getActivity() != null ? getActivity().getCurrentFocus() : null;
		View target = focus != null ? focus : rootLayout;
		if (target != null) {
			android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
					target.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Flag 0 hides the keyboard however it was shown; HIDE_NOT_ALWAYS leaves it up if
				// it was shown with SHOW_FORCED.
				imm.hideSoftInputFromWindow(target.getWindowToken(), force ? 0 : android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/** Asks the enrollment page to submit its fields; they come back through the page's submission bridge. */
	@SuppressWarnings("unchecked")
	@Override
	public final void getFormData(android.webkit.ValueCallback<String> callback) {
		// Only the web presenter supports this; for a native form, or before the web view exists,
		// nothing runs and the callback is never called.
		if (form instanceof billpay.enrollment.form.EBillEnrollmentWebPresenter) {
			billpay.enrollment.form.EBillEnrollmentWebPresenter presenter = (billpay.enrollment.form.EBillEnrollmentWebPresenter) form;
			if (presenter.binding != null && presenter.binding.webView != null) {
				presenter.binding.webView.evaluateJavascript("handleSubmit()",
						callback != null ? callback : new billpay.enrollment.form.JsResultCallback(presenter));
			}
		}
	}

	@Override
	public final void onComplete() {
		// Tracks the same event as a completed network reply, then sets COMPLETE and ends the host
		// through showState.
		AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
		showState(state = EBillEnrollmentState.COMPLETE);
	}

}
