/*
 * Requests a trial transfer through getTransferFee and feeds the result to the transfer screen.
 * onExecute sends flag and requestBody and enqueues the call with this command as its callback. A
 * non-null TransferResponseModel is converted by TransferFragment.toEpoxyTransferResponse, posted
 * through the SessionManager singleton and followed by onDataReady(true); errors go to showError.
 * The response handling is the same as in PostTransferCommand; only the API call and the log text
 * differ.
 */
package app.command;

import static logging.AppLogger.LOG;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.p2p.screens.BaseFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;
import session.SessionManager;

public final class PostTestTransferCommand extends NetworkCommand {

    /**
     * This field is public and mutable: whatever value it holds when onExecute runs is what gets
     * sent, starting with the string "true".
     */
    public String flag = "true";
    public TransferMoneyRequestBody requestBody;
    public TestTransferListener listener;

    public interface TestTransferListener extends Command.CommandListener {

    }

    public PostTestTransferCommand(Context context,
            TransferMoneyRequestBody requestBody,
            TestTransferListener postTestTransferMoneyCommandListener) {
        super(postTestTransferMoneyCommandListener, context);
        this.requestBody = requestBody;
        this.listener = postTestTransferMoneyCommandListener;
    }

    @Override
    public final void onExecute() {
        LOG.log("Executing Transfer Money Post Test-Transfer request! ");
        apiService.getTransferFee(flag,requestBody).enqueue(this);
    }

    @Override
    public final void onSuccess(@Nullable Object response) {
        TransferResponseModel transferResponseModel = (TransferResponseModel) response;
        LOG.log("Test Transfer Money Response data received!");
        // The listener must be a TransferFragment; the cast comes before the null check, so any
        // other type throws ClassCastException on every success.
        BaseFragment fragment = (TransferFragment) this.listener;
        if (transferResponseModel != null) {
            EpoxyTransferResponse transferResponse = TransferFragment.toEpoxyTransferResponse(transferResponseModel);
            SessionManager.getInstance().post(transferResponse);
            fragment.onDataReady(true);
        }
    }

    @Override
    public final void onFailure(@NonNull ErrorResponse errorResponse) {
        LOG.log(new StringBuilder("Test Transfer Money Error response received! : ").append(errorResponse).toString());
        ((TransferFragment) listener).showError(errorResponse);
    }
}
