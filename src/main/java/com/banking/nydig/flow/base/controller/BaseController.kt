/*
 * Supplies shared screen behaviour to activities built on IFSActivityController: toolbar styling,
 * a single loading dialog tracked by its fragment tag, rounded-corner alert dialogs with
 * string-resource fallbacks, and link routing. A subclass must call setupToolbar before
 * setToolbarTitle or anything else that touches toolbar, because that field is unset until then.
 * The generic server error dialog uses id 1000, and onPageSelected finishes the activity when
 * position 1000 arrives, so dismissing that error closes the screen.
 */
package com.banking.nydig.flow.base.controller

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import app.common.AppConfig
import databinding.ToolbarLayoutBinding
import app.dialog.AlertDialogFragment
import app.dialog.PageListener
import logging.AppLogger
import session.SessionManager
import theme.ThemeColors
import ui.LinkListener

abstract class BaseController : IFSActivityController(), PageListener, LinkListener {
    /**
     * Assigned only in setupToolbar; setToolbarTitle reads it.
     */
    lateinit var toolbar: ToolbarLayoutBinding

    override fun onPageSelected(position: Int) {
        // 1000 is the default dialog id; closing that dialog ends the screen
        if(position == 1000) {
            finish()
        }
    }

    override fun onPageUnselected(position: Int) {}
    final override fun onTitleChanged(action: String) {
        openLink(action)
    }

    final override fun openLink(action: String) {
        try {
            // Actions starting with tel: go to an ACTION_VIEW intent for the phone number; any
            // other string is opened in NydigWebViewController as the URL extra.
            if (action.startsWith("tel:")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                val intent = Intent(this, NydigWebViewController::class.java)
                intent.putExtra("URL", action)
                startActivity(intent)
            }
        } catch (ex: Exception) {
            // Exceptions from parsing or starting the activity are logged here instead of being
            // thrown to the caller.
            AppLogger.instance.error(ex, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }

    /**
     * Does nothing when no fragment carries the loading tag or that fragment is not a
     * DialogFragment.
     */
    fun dismissLoadingDialog() {
        (supportFragmentManager.findFragmentByTag("Loading_Dialog") as? DialogFragment)?.dismiss()
    }

    fun setupToolbar(toolbar: ToolbarLayoutBinding) {
        this.toolbar = toolbar
        setBackEnabled(true)
        setToolbarTitle(null)
        // Bottom navigation is hidden first and shown again, with item 0 selected, only when the
        // session asks for it.
        bottomNav?.visibility = View.GONE
        if( SessionManager.instance.showBottomNav ) {
            bottomNav?.visibility = View.VISIBLE
            updateNavigation(0)
        }
    }

    fun setRootView(view: View) {
        setContentGroup(view)
    }

    fun setToolbarTitle(title: String?) {
        toolbar.root.setBackgroundColor(ThemeColors.backgroundColor())
        toolbar.toolbarTitle.setTextColor(ThemeColors.textColor())
        // A null title clears the text.
        toolbar.toolbarTitle.text = if(title != null) title else ""
        toolbar.root.navigationIcon = ColorConfig.navigationIcon(ThemeColors.textColor())
        toolbar.root.setNavigationOnClickListener { onBackPressed() }
        updateNavigation(0)
    }

    fun showErrorDialog(contents: RoundedCornerDialogContents) {
        // Each null field in contents falls back to a default: id 1000, the server-error title and
        // summary, an OK button and the app's default dialog style, while secondaryButtonText
        // stays null.
        val dialog = AlertDialogFragment.newInstance(
            dialogId = contents.dialogId ?: 1000,
            listener = this,
            iconType = contents.icon,
            customIconResId = contents.customIconResId,
            customIconSizeResId = contents.customIconSizeResId,

            title = contents.title ?: getString(R.string.nydig_server_error_title),
            summary = contents.summary ?: getString(R.string.nydig_server_error_summary),

            primaryButtonText = contents.primaryButtonText ?: getString(R.string.nydig_dialog_ok),
            style = contents.style ?: AppConfig.defaultDialogStyle,
            secondaryButtonText = contents.secondaryButtonText
        )
        dialog.show(supportFragmentManager, "RoundedCornerDialog")
    }

    fun showLoading() {
        showLoadingDialog()
    }

    fun hideLoading() {
        dismissLoadingDialog()
    }

    /** Shows the generic server error; closing it ends the screen. */
    fun showError() {
        // The loading dialog is dismissed first, so it and the error dialog are not shown
        // together.
        dismissLoadingDialog()
        showServerErrorDialog()
    }

    fun showRoundedCornerDialog(contents: RoundedCornerDialogContents) {
        showErrorDialog(contents)
    }

    fun showLoadingDialog() {
        // The tag check stops repeated calls from stacking loading dialogs. The dialog cannot be
        // cancelled by the user and closes only through dismissLoadingDialog.
        if (supportFragmentManager.findFragmentByTag("Loading_Dialog") == null) {
            val dialog = DialogFragment(R.layout.loading_dialog_fragment)
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "Loading_Dialog")
        }
    }

    fun showServerErrorDialog() {
        showErrorDialog(RoundedCornerDialogContents(
            dialogId = 1000,
            icon = IconDrawableType.ERROR_ICON,
            title = getString(R.string.nydig_server_error_title),
            summary = getString(R.string.nydig_server_error_summary),
            primaryButtonText = getString(R.string.nydig_dialog_ok)
        ))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
