/*
 * Hosts the Zelle fragment and acts as its callback target. onCreate looks the fragment up by id
 * and hands it this activity, so token and error events arrive here. A token triggers a lookup of
 * the JHA configuration; if none is registered, a dismiss-only error dialog is shown. Network
 * errors are read from the session by request id, turned into an ErrorStatus by the Zelle error
 * mapper and shown through the same dialog path.
 */
package com.banking.bankinglibrary.activities;

import app.common.ViewFinder;

import app.bridge.util.ServiceLocator;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import errors.ZelleErrorMapper;
import app.ui.ZelleCallbackDispatcher;
import session.SessionManager;

public class JackHenryZelleActivity extends IFSActivityController implements ZelleFragment.ZelleCallback
{
	/**
	 * Resolved in the constructor, so it is ready before onCreate and any network error callback.
	 */
	public final ZelleErrorMapper zelleErrorMapper;

	public JackHenryZelleActivity()
	{
		super();
		zelleErrorMapper = ViewFinder.resolve(ZelleErrorMapper.class);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupContentLayout(R.layout.activity_jack_henry_zelle, false, new int[]{R.id.jha_zelle_fragment});

		navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setBackEnabled(!navigationPending);
		// The layout must host a ZelleFragment under this id, because the result is cast and
		// dereferenced directly.
		ZelleFragment zelleFragment = (ZelleFragment)getSupportFragmentManager().findFragmentById(R.id.jha_zelle_fragment);
		zelleFragment.callback = this;

		Utils.saveKnownFeature("jack_henry_zelle_feature");
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onTokenReceived(String token)
	{
		// The configuration is looked up again on each token; a null result selects the error
		// branch below.
		JHAConfiguration zelleConfig = ServiceLocator.getConfiguration(JHAConfiguration.class);

		if (zelleConfig != null)
		{
			zelleConfig.getFiId();
			zelleConfig.getScreenType().getValue();
			zelleConfig.getPId();
			zelleConfig.getEnvironmentId();
		}
		else
		{
			// The dialog uses the Sorry title, the missing-configuration message and a DISMISS
			// action.
			ErrorStatusContainer container = new ErrorStatusContainer();
			container.errorText = "APP_ERROR";
			container.errorTitleResId = R.string.AlertTitle_Sorry;
			container.errorText = Utils.getStringResource(R.string.AlertMessage_ZelleConfigMissing);
			ErrorStatus.Action action = ErrorStatus.Action.DISMISS;
			showErrorDialog(new ErrorStatus(action, container));
		}
	}

	@Override
	public final void showErrorDialog(ErrorStatus errorStatus)
	{
		// Every error dialog gets a ZelleCallbackDispatcher built on this activity and is tagged
		// with the dialog class's simple name.
		ErrorDialogFragment.newInstance(errorStatus, new ZelleCallbackDispatcher(this, 0)).show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
	}

	/**
	 * Shows the error stored for the given request.
	 * @param requestId The request id for which error is received
	 * @param status The network status that caused this error
	 */
	@Override
	public final void onNetworkError(int requestId, NetworkEventListener.Status status)
	{
		SessionManager sessionManager = SessionManager.getInstance();
		ErrorDataContainer errorContainer = sessionManager.getErrorData(requestId);
		// If no error was stored for the request id, nothing is shown.
		if(errorContainer != null)
		{
			// A user error with a blank message falls back to a generic Zelle message.
			if(errorContainer.getErrorType().equals("USER_ERROR")
					&& Utils.isBlank(errorContainer.getErrorMessage()))
			{
				errorContainer.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_ZelleUnexpectedError));
			}

			// The mapper builds the dialog status from both the network status and the stored
			// error, after any blank user-error message has been replaced.
			ErrorStatus errorStatus = zelleErrorMapper.toErrorStatus(status, errorContainer);
			showErrorDialog(errorStatus);
		}
	}
}
