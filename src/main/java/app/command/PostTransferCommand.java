/*
 * Submits an actual money transfer for one account and reports the result to the transfer screen.
 * onExecute passes flag, accountId and requestBody to createTransfer and enqueues the call with
 * this command as its callback. A non-null TransferResponseModel becomes an EpoxyTransferResponse
 * through TransferFragment.toEpoxyTransferResponse and is posted through the SessionManager
 * singleton, followed by onDataReady(true). An error is passed to the fragment's showError.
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

public final class PostTransferCommand extends NetworkCommand {

    public String accountId;
    public TransferMoneyRequestBody requestBody;
    /**
     * The field is read at execute time, so changing it before onExecute changes what
     * createTransfer receives; it starts as "true".
     */
    public String flag = "true";
    public TransferListener listener;

    public interface TransferListener extends Command.CommandListener {

    }

    public PostTransferCommand(Context context,
            String accountId,
            TransferMoneyRequestBody requestBody,
            TransferListener postTransferMoneyCommandListener) {
        super(postTransferMoneyCommandListener, context);
        this.accountId = accountId;
        this.requestBody = requestBody;
        this.listener = postTransferMoneyCommandListener;
    }

    @Override
    public final void onExecute() {
        LOG.log("Executing Transfer Money Post Actual-Transfer request! ");
        apiService.createTransfer(flag,accountId, requestBody).enqueue(this);
    }

    @Override
    public final void onSuccess(@Nullable Object response) {
        TransferResponseModel transferResponseModel = (TransferResponseModel) response;
        LOG.log("Transfer Money Response data received!");
        // Requires a TransferFragment listener; because this cast precedes the null check, even a
        // null response fails for other listener types.
        BaseFragment fragment = (TransferFragment) this.listener;
        if (transferResponseModel != null) {
            EpoxyTransferResponse transferResponse = TransferFragment.toEpoxyTransferResponse(transferResponseModel);
            SessionManager.getInstance().post(transferResponse);
            fragment.onDataReady(true);
        }
    }

    @Override
    public final void onFailure(@NonNull ErrorResponse errorResponse) {
        LOG.log(new StringBuilder("Transfer Money Error response received! : ").append(errorResponse).toString());
        ((TransferFragment) listener).showError(errorResponse);
    }
}
