package com.banking.bankinglibrary.components.errorhandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Turns a failed request (its network status and the server's error, if any) into what the
 * screen does: an expired session (HTTP 401) logs out, a network problem or server error is shown and
 * dismissed.
 */
public class ErrorStatusFactory {

    public ErrorStatus createErrorStatus(NetworkEventListener.Status status, ErrorDataContainer error) {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.errorTitleResId = R.string.AlertTitle_Sorry;
        if (error != null) {
            container.errorCode = error.getErrorCode();
            container.errorText = error.getErrorMessage();
        }
        // as BaseFragment.isSessionExpired: only HTTP 401 ends the session; a refusal is shown
        if (status == NetworkEventListener.Status.SESSION_EXPIRED && error != null && error.getHttpStatusCode() == 401) {
            return new ErrorStatus(ErrorStatus.Action.SESSION_TIMEOUT, container);
        }
        if (container.errorText == null || container.errorText.isEmpty()) {
            container.errorText = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
        }
        return new ErrorStatus(ErrorStatus.Action.DISMISS, container);
    }

    public ErrorStatus createStatus(NetworkEventListener.Status status, ErrorDataContainer error) {
        return createErrorStatus(status, error);
    }

    public ErrorStatus create(NetworkEventListener.Status status, ErrorDataContainer error) {
        return createErrorStatus(status, error);
    }

    public ErrorStatus getErrorStatus(NetworkEventListener.Status status, ErrorDataContainer error) {
        return createErrorStatus(status, error);
    }
}
