/*
 * Runs the card hub. start shows a progress dialog and runs the OnDot info command, passing itself
 * as the view that gets the result. On success it opens the card detail activity on the SDK's card
 * list screen; on failure it shows an error. cardHubPresenter must be set before start.
 */
package interactors

import android.content.Context
import android.content.Intent
import app.command.GetOnDotInfoCommand
import app.presenter.ControllerPresenter
import com.banking.bankinglibrary.R
import com.banking.cardhub.controllers.CardHubDetailController
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.OndotSessionsResponse
import com.ondotsystems.mcs.sdk.CardAppScreenParams
import ondot.OnDotView

/**
 * Loads the OnDot card-controls session and opens the card SDK's screen; a failure shows an error
 * that closes the card hub.
 */
class CardHubPresenter(private val context: Context) : CardHubInteractor, OnDotView {

    lateinit var cardHubPresenter: ControllerPresenter

    override fun start() {
        cardHubPresenter.controller.showProgressDialog()
        GetOnDotInfoCommand(context, this).execute()
    }

    /**
     * The session response is not read; arriving here is enough to open the card list.
     */
    override fun onOnDotLoaded(ondotSessionsResponse: OndotSessionsResponse) {
        val view = cardHubPresenter.controller
        view.hideProgressDialog()
        val intent = Intent(context, CardHubDetailController::class.java)
        // The screen parameter tells the card SDK to start on its card list.
        intent.putExtra(SDK_SCREEN_PARAM, CardAppScreenParams(SCREEN_CARD_LIST))
        view.markResumed()
        context.startActivity(intent)
    }

    override fun onOnDotError(errorResponse: ErrorResponse) {
        val view = cardHubPresenter.controller
        view.hideProgressDialog()
        // Uses the generic backend error text when the error has no localized message.
        view.showErrorDialog(
            errorResponse.localizedMessage ?: context.getString(R.string.AlertMessage_BackendServerError)
        )
    }

    companion object {
        const val SDK_SCREEN_PARAM = "sdk_screen_param"
        const val SCREEN_CARD_LIST = "CARD_LIST"
    }
}
