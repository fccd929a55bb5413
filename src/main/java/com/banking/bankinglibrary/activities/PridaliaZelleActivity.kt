/*
 * Hosts a placeholder fragment that obtains an access token and reports it through
 * ZelleFragment.ZelleCallback. When the token arrives, the activity builds a MenuItemImpl from the
 * configuration and swaps the placeholder for the host fragment. Network errors and launch
 * failures both end in an error dialog whose positive button leaves the screen.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.os.Bundle
import app.bridge.util.SecurityHelper
import app.common.Injector
import app.bridge.util.ServiceLocator
import app.menu.MenuItemImpl
import session.SessionManager
import app.zelle.ZelleHostFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ZelleFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.userConfiguration.FiservZelleConfiguration
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import logging.AppLogger

class PridaliaZelleActivity : IFSActivityController(), ZelleFragment.ZelleCallback {
    /**
     * The injected handler turns stored or empty error data into the ErrorStatus that the dialog
     * displays.
     */
    val errorHandler = Injector.get(ErrorHandler::class.java) as ErrorHandler
    /**
     * Fetches the error data saved in the session under the failing request code and shows it as a
     * dialog.
     */
    override fun onNetworkError(requestCode: Int, status: NetworkEventListener.Status?) {
        AppLogger.log.debug(status?.name)
        val err =
            SessionManager.getInstance().getErrorData<ErrorDataContainer>(requestCode)
        showErrorDialog(
            errorHandler.createErrorStatus(
                err
            )
        )
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.FISERVZELLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment inside this layout must be a ZelleFragment for the cast below to succeed;
        // the callback is attached right after the layout is inflated.
        setupContentLayout(
            R.layout.activity_pridalia_zelle,
            false,
            intArrayOf(R.id.pridalia_zelle_fragment)
        )
        (supportFragmentManager.findFragmentById(R.id.pridalia_zelle_fragment) as ZelleFragment).callback = this
        // When opened from the bottom navigation menu, the back button is hidden.
        navigationPending = intent.getBooleanExtra(
            "IS_BOTTOM_NAVIGATION_MENU_ITEM",
            false
        )
        actionBarWrapper.setBackButtonVisible(!navigationPending)
    }

    /**
     * Positive clicks call onBackPressed and leave the screen, while negative clicks do nothing
     * beyond what the dialog itself does.
     */
    override fun showErrorDialog(errorStatus: ErrorStatus) {
        ErrorDialogFragment.newInstance(errorStatus, object : ErrorDialogFragment.ErrorDialogClickListener {
            override fun positiveMethod(dialog: DialogInterface, id: Int) {
                onBackPressed()
            }

            override fun negativeMethod(dialog: DialogInterface, id: Int) {
            }
        }).show(supportFragmentManager, ErrorDialogFragment::class.java.simpleName)
    }

    override fun onTokenReceived(token: String?) {
        // The configuration lookup sits outside the try, so a failure there is not turned into the
        // error dialog below.
        val config = ServiceLocator.getConfiguration(FiservZelleConfiguration::class.java) as FiservZelleConfiguration
        try {
            // Create MenuItemImpl using the configuration values
            val menuItem = MenuItemImpl(
                config.applicationName,
                config.baseURL,
                config.institutionId,
                config.product,
                token!!
            )
            val seed = SecurityHelper.getSeed()
            SecurityHelper.decodeString(5, if (seed * 5 % seed == 0) "" else ServiceLocator.decodeString(40, ""))
            val nextSeed = SecurityHelper.getSeed()
            SecurityHelper.decodeString(216, if (nextSeed * 4 % nextSeed != 0) SecurityHelper.decodeString(110, "") else ";64=5:")
            // Replace the Zelle fragment in the UI
            supportFragmentManager.beginTransaction()
                .replace(R.id.pridalia_zelle_fragment, ZelleHostFragment(this, menuItem), null)
                .commit()
        } catch (e: Exception) {
            // A null token makes token!! throw a NullPointerException, which also lands here. The
            // dialog is then built from an empty ErrorDataContainer instead of session data.
            AppLogger.log.error("Error Launching Pridalia Zelle: ${e.message}")
            val err =
                ErrorDataContainer()
            showErrorDialog(
                errorHandler.createErrorStatus(
                    err
                )
            )
        }
    }
}
