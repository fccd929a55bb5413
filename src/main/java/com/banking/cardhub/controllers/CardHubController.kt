/*
 * Hosts the card hub flow. onCreate links a ControllerPresenter back to this controller, hands it
 * to a CardHubPresenter kept as the interactor, and starts that interactor only while
 * CardHubConfigurator.isLaunched is false. Two paths finish the activity and clear the flag so a
 * later creation starts the flow again: confirming the error dialog, or a resume after the first.
 * The progress dialog is shared state: show creates it once, and hide (also run from onStop) drops
 * it.
 */
package com.banking.cardhub.controllers

import android.app.AlertDialog
import android.os.Bundle
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.cardhub.CardHubConfigurator
import app.common.DialogFactory
import databinding.ActivityCardHubBinding
import dialogs.DialogListener
import interactors.CardHubInteractor
import interactors.CardHubPresenter
import app.listeners.ViewActionClickListener
import app.presenter.ControllerPresenter
import theme.ThemeColors
import views.CardHubView

class CardHubController : IFSActivityController(), CardHubView {

    private lateinit var binding: ActivityCardHubBinding
    private lateinit var interactor: CardHubInteractor
    private var progressDialog: AlertDialog? = null
    /**
     * The first onResume after creation is skipped. Any later resume clears the launch flag and
     * finishes the activity. markResumed clears the flag early, so even the very next resume
     * finishes.
     */
    private var ignoreNextResume = true

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.ONDOT

    // - MARK: Protocol Methods

    override fun showProgressDialog() {
        // The null check means repeated show calls never stack dialogs. A dialog is built only
        // after hideProgressDialog has dropped the previous one.
        if (progressDialog == null) {
            progressDialog = DialogFactory.getInstance().createDialog(
                AlertDialog.Builder(this@CardHubController),
                getString(com.banking.bankinglibrary.R.string.Please_wait), this@CardHubController
            )

            // The dialog is only shown when it is created
            progressDialog?.apply {
                show()
            }
        }
    }

    override fun hideProgressDialog() {
        progressDialog?.apply {
            if (isShowing) {
                this.cancel()
            }
        }
        // The reference is dropped even when the dialog was not showing, so the next
        // showProgressDialog always builds a fresh dialog.
        progressDialog = null
    }

    override fun showErrorDialog(message: String) {
        val errDialog = DialogFactory.getInstance().showDialog(
            103,
            resources.getString(com.banking.bankinglibrary.R.string.navigation_ondot), message,
            0, -1,
            false, -1, this
        )
        // The listener is set on the shared factory instance, so confirming this dialog runs
        // dialogListener below.
        DialogFactory.getInstance().onDialogListener = dialogListener
        errDialog.show()
    }

    @Suppress("EmptyFunctionBlock")
    private val dialogListener = object : DialogListener {
        override fun onConfirm() {
            // Clearing the flag before finishing lets the next CardHubController start the flow
            // again.
            CardHubConfigurator.isLaunched = false
            finish()
        }

        override fun onCancel(position: Int) {
        }
    }

    // - MARK: AppCompatController

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityCardHubBinding.inflate(layoutInflater)
        setContentGroup(binding.root)

        val presenter = ControllerPresenter()
        presenter.controller = this@CardHubController

        val interactor = CardHubPresenter(this@CardHubController)
        interactor.cardHubPresenter = presenter

        this.interactor = interactor

        binding.layoutToolbarCardHub.cardHubToolbar.apply {
            this.setBackgroundColor(ThemeColors.backgroundColor())
            this.navigationIcon = ColorConfig.navigationIcon(ThemeColors.iconColor())
            this.setNavigationOnClickListener(
                ViewActionClickListener(this@CardHubController, 5)
            )
        }

        // Starts the card hub flow only once until the controller finishes
        if (!CardHubConfigurator.isLaunched) {
            // The flag is set before start, so a re-creation during the flow does not start it a
            // second time.
            CardHubConfigurator.isLaunched = true
            interactor.start()
        }
    }

    override fun onResume() {
        super.onResume()
        if (ignoreNextResume) {
            ignoreNextResume = false
            return
        }
        // Returning here means the flow has ended. Clearing the flag lets a new launch restart it.
        CardHubConfigurator.isLaunched = false
        finish()
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
        // Hiding on stop keeps a cancelled dialog from lingering, and a later showProgressDialog
        // creates a new one.
        hideProgressDialog()
    }

    override fun markResumed() {
        ignoreNextResume = false
    }

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

}
