/*
 * Fills in parsed authentication answers. attachErrorContext copies the error message into an
 * empty status message, so the dialogs that read the status get text. buildMfaInfo wraps an
 * authentication answer in MFA info.
 */
package app.common;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;

/** Completes parsed authentication answers: error text for the dialogs, MFA state for the screens. */
public final class ResponseConfig {

    private ResponseConfig() {
    }

    public static void attachErrorContext(ErrorDataContainer container) {
        // A null container is ignored.
        if (container == null) {
            return;
        }
        // The message is copied only when the status is empty and the error has text, so a status
        // that is already set is never overwritten.
        if (TextUtils.isEmpty(container.getStatusMessage()) && !TextUtils.isEmpty(container.getErrorMessage())) {
            container.setStatusMessage(container.getErrorMessage());
        }
    }

    public static MFADataContainer.MfaInfo buildMfaInfo(APXAuthentication authentication) {
        return new MFADataContainer.MfaInfo(authentication);
    }
}
