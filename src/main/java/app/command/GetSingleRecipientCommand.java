/*
 * Fetches one recipient by ID and hands the result to the screen that asked for it. onExecute
 * enqueues the getRecipient call with this command as its callback. On success the RecipientModel
 * is wrapped in an EpoxyIntraFIRecipientResponse, posted through the SessionManager singleton, and
 * the fragment is then told through onDataReady(true). On failure the error goes to the fragment's
 * showError.
 */
package app.command;

import static logging.AppLogger.LOG;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.p2p.screens.BaseFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.RecipientModel;
import session.SessionManager;

public final class GetSingleRecipientCommand extends NetworkCommand {

    public String recipientId;

    public RecipientListener listener;

    public interface RecipientListener extends Command.CommandListener {

    }

    public GetSingleRecipientCommand(Context context,
        String recipientId,
        RecipientListener getSingleRecipientCommandListener) {
        super(getSingleRecipientCommandListener, context);
        this.recipientId = recipientId;
        this.listener = getSingleRecipientCommandListener;
    }

    @Override
    public final void onExecute() {
        LOG.log("IntraFI Executing getSingleRecipientInfo request! ");
        apiService.getRecipient(recipientId).enqueue(this);
    }

    @Override
    public final void onSuccess(@Nullable Object response) {
        RecipientModel recipientModel = (RecipientModel) response;
        LOG.log("IntraFI Response data received!");
        // The listener must be a TransferFragment: this cast runs before the null check, so a
        // listener of any other type throws ClassCastException even when the response is null.
        BaseFragment fragment = (TransferFragment) this.listener;
        // A null body ends here with nothing posted and onDataReady never called.
        if (recipientModel != null) {
            EpoxyIntraFIRecipientResponse recipientResponse = new EpoxyIntraFIRecipientResponse(recipientModel);
            SessionManager.getInstance().post(recipientResponse);
            fragment.onDataReady(true);
        }
    }

    @Override
    public final void onFailure(@NonNull ErrorResponse errorResponse) {
        LOG.log(new StringBuilder("IntraFI Error response received! : ").append(errorResponse).toString());
        ((TransferFragment) listener).showError(errorResponse);
    }
}
