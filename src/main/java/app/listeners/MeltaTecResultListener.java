/*
 * Receives the outcome of a PostMeltaTecCommand through its two listener callbacks; neither the
 * response nor the error changes any state or reaches the user here.
 */
package app.listeners;

import app.command.PostMeltaTecCommand;

import com.banking.core.models.response.MeltaTecResponseModel;
import com.banking.core.models.response.ErrorResponse;

/**
 * Bio catch result listener
 */
public final class MeltaTecResultListener implements PostMeltaTecCommand.MeltaTecListener {

    @Override
    public final void onMeltaTecResponse(MeltaTecResponseModel response) {
        // NO IMPLEMENTATION
    }

    @Override
    public final void onMeltaTecError(ErrorResponse error) {
        error.getMessage();
    }
}
