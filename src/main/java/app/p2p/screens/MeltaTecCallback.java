/*
 * Handles the result of a MeltaTec post for a fragment. A null response, an error, or a policy
 * action of ALLOW lets the flow continue by running the optional onComplete. Any other response
 * builds a dismiss error from the BioCatch configuration's message and shows it through the host
 * controller, or finishes the host if the fragment has no activity.
 */
package app.p2p.screens;

import app.bridge.util.ServiceLocator;
import app.command.PostMeltaTecCommand;
import app.common.ViewFinder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.core.models.response.MeltaTecResponseModel;
import com.banking.core.models.response.ErrorResponse;

import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;

import java.util.Locale;

public final class MeltaTecCallback implements PostMeltaTecCommand.MeltaTecListener {
    public final BaseFragment fragment;
    /**
     * Continuation to run when the flow may proceed; it may be null, in which case those paths do
     * nothing.
     */
    public final Runnable onComplete;

    public MeltaTecCallback(BaseFragment baseFragment, Runnable runnable) {
        this.fragment = baseFragment;
        this.onComplete = runnable;
    }

    @Override
    public final void onMeltaTecError(ErrorResponse errorResponse) {
        Runnable runnable = this.onComplete;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onMeltaTecResponse(MeltaTecResponseModel meltaTecResponseModel) {
        if (meltaTecResponseModel != null) {
            // Locale.ROOT keeps the uppercase comparison independent of the device locale, so
            // "allow" matches too; a null policy action takes the error path.
            if (meltaTecResponseModel.getPolicyAction() != null && meltaTecResponseModel.getPolicyAction().toUpperCase(Locale.ROOT).equals("ALLOW")) {
                Runnable runnable = this.onComplete;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            ViewFinder.resolve(ErrorHandler.class);
            ErrorStatus.Action action = ErrorStatus.Action.DISMISS;
            LocalizationLabel displayErrorMessage = ((BioCatchConfiguration) ServiceLocator.lookup(BioCatchConfiguration.class)).getDisplayErrorMessage();
            ErrorStatus errorStatus;
            // With a configured message, the error has the Sorry title and that text; without one,
            // an empty container is passed with only the DISMISS action.
            if (displayErrorMessage != null) {
                ErrorStatusContainer container = new ErrorStatusContainer();
                container.titleResId = R.string.AlertTitle_Sorry;
                container.message = displayErrorMessage.getString();
                errorStatus = new ErrorStatus(action, container);
            } else {
                errorStatus = new ErrorStatus(action, new ErrorStatusContainer());
            }
            // Assumes any activity hosting the fragment is an IFSActivityController.
            IFSActivityController iFSActivityController = (IFSActivityController) this.fragment.getActivity();
            if (iFSActivityController != null) {
                iFSActivityController.showErrorStatus(errorStatus);
            } else {
                this.fragment.finishHost();
            }
        } else {
            // A null response is treated like success, and the flow continues.
            Runnable runnable = this.onComplete;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
