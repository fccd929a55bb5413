/*
 * Base for activities whose screens sit in one fragment container that subclasses name. Up and
 * back both pop the back stack of the NestedFragment in that container and pass its id to
 * handleDialogRequest. With no such fragment, back asks for logout when the screen was opened from
 * bottom navigation, and otherwise goes back normally. Logout confirmation is dialog 101, created
 * by the container's fragment.
 */
package com.banking.bankinglibrary.activities

import android.view.KeyEvent
import app.ui.NestedFragment
import com.banking.bankinglibrary.R
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController

abstract class NestedFragmentActivity : IFSActivityController() {

    /**
     * The container whose current fragment the up and back handling act on.
     */
    abstract val fragmentContainerId: Int

    /** The screen classes this activity shows and the container each one goes into. */
    open val controllerIds: Map<Class<out BaseFragment>, Int>
        get() = emptyMap()

    override fun handleOptionsItem(itemId: Int): Boolean {
        if (itemId == android.R.id.home) {
            val fragment = supportFragmentManager.findFragmentById(fragmentContainerId) as? NestedFragment
            if (fragment != null) {
                fragment.parentFragmentManager.popBackStack()
                fragment.requireIFSActivity().handleDialogRequest(fragment.id)
                return true
            }
        } else if (itemId == R.id.app_header_logout) {
            showLogoutConfirmation()
            return true
        }
        return super.handleOptionsItem(itemId)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(fragmentContainerId) as? NestedFragment
            if (fragment != null) {
                fragment.parentFragmentManager.popBackStack()
                fragment.requireIFSActivity().handleDialogRequest(fragment.id)
                return true
            } else if (navigationPending) {
                showLogoutConfirmation()
                return true
            } else if (!navigationPending){
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showLogoutConfirmation() {
        // The cast throws if the container is empty or holds a fragment that is not a
        // BaseFragment.
        val fragment = supportFragmentManager.findFragmentById(fragmentContainerId) as BaseFragment
        dialogController = fragment
        // The fragment becomes dialogController and creates dialog 101 before showDialog is called
        // with the same id.
        fragment.createDialog(101)
        showDialog(101)
    }
}
