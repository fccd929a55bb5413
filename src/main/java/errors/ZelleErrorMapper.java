/*
 * Builds the error status the Zelle screen shows when its token request fails, with the DISMISS
 * action, a Sorry title and the server's error code and message.
 */
package errors;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/** Maps a failed Zelle token request to the error dialog the Zelle screen shows. */
public class ZelleErrorMapper {

    public ErrorStatus toErrorStatus(NetworkEventListener.Status status, ErrorDataContainer error) {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.errorTitleResId = R.string.AlertTitle_Sorry;
        container.errorCode = error.getErrorCode();
        container.errorText = error.getErrorMessage();
        // When the server sends no message, whether null or empty, a generic unexpected Zelle
        // error text is shown instead.
        if (TextUtils.isEmpty(container.errorText)) {
            container.errorText = Utils.getStringResource(R.string.AlertMessage_ZelleUnexpectedError);
        }
        return new ErrorStatus(ErrorStatus.Action.DISMISS, container);
    }
}
