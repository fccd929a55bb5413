/*
 * Runs the account preferences screen. It builds an interactor, presenter and repository chain
 * once and keeps it in a ViewModel-held state manager. It then subscribes observers to that state
 * manager's LiveData streams, inflates and binds the layout by hand, and sends list callbacks to
 * the interactor through actions. The save dialog, the page listener and finish all rely on
 * actions, which finish clears.
 */
package com.banking.settings.accountpreferences.controllers

import app.settings.accounts.AccountPreferenceItem
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.ViewObserver
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.home.controllers.ObserverDispatcher
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import com.banking.settings.accountpreferences.views.NoAccountsView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.common.AccessibilityHelper
import app.common.ViewFinder
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityAccountPreferencesBinding
import databinding.SettingsToolbarBinding
import app.dialog.AlertDialogFragment
import app.dialog.PageListener
import app.accountpreferences.AccountPreferencesActions
import app.accountpreferences.AccountPreferencesInteractor
import app.listeners.DispatchingObserver
import app.listeners.LiveDataObserver
import app.listeners.NavigationClickListener
import listeners.StatusObserver
import observers.DialogObserver
import app.settings.preferences.AccessibilityEventFilter
import app.settings.preferences.AccountListAdapterCallbacks
import app.settings.preferences.AccountListObserver
import app.settings.preferences.AccountPreferencesViewModelFactory
import app.settings.preferences.EditModeObserver
import presentation.AccountPreferencesPresenter
import repository.AccountPreferencesListener
import savedialog.SavingDialogFragment
import theme.ThemeColors
import app.ui.listeners.DispatchClickListener
import java.lang.ref.WeakReference
import java.util.ArrayList

@AndroidEntryPoint
class AccountPreferencesController : Hilt_AccountPreferencesController(), AccountListAdapterCallbacks,
    PageListener {

    companion object {
        const val NO_RESULT = 0
        const val DEFAULT_INT = 0
        const val DEFAULT_FLAG = 0
    }

    /**
     * Nullable so that finish can drop it; every callback calls it with ?., so after finish those
     * callbacks do nothing.
     */
    var actions: AccountPreferencesActions? = null
    /**
     * Assigned in onCreate; clearAccounts reads its root, so calling that before onCreate would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var activityBinding: ActivityAccountPreferencesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory =
            AccountPreferencesViewModelFactory()

        // ViewModelProvider gives back the same state manager after a configuration change, so the
        // null check below builds the chain only on the first creation.
        val stateManager =
            ViewModelProvider(this, viewModelFactory)[AccountPreferencesStateManager::class.java]
        if (stateManager.actions == null) {
            val presenter = AccountPreferencesPresenter()
            val interactor = AccountPreferencesInteractor()
            val repository = AccountPreferencesListener(this)
            interactor.presenter = presenter
            interactor.repository = repository
            stateManager.actions = interactor

            // The presenter holds the state manager only through a weak reference, so it does not
            // keep it reachable.
            presenter.view = WeakReference(stateManager)

            // If the presenter is not loading, it is started and the repository loads with the
            // interactor as its callback; otherwise the interactor loads preferences itself.
            if (!interactor.presenter.isLoading) {
                interactor.presenter.start()
                interactor.repository.load(interactor)
            } else {
                interactor.loadPreferences()
            }
        }

        // Taken from the state manager so that a recreated activity reuses the existing chain
        // rather than a new one.
        actions = stateManager.actions

        // Each observer is bound to this activity's lifecycle, so LiveData stops delivering to it
        // once the activity is destroyed.
        stateManager.eventLiveData.observe(this, ViewObserver(this, 5))
        stateManager.titleLiveData.observe(
            this,
            ObserverDispatcher(this, 6)
        )
        // The edit-mode and account-list observers also receive the state manager.
        stateManager.editModeLiveData.observe(
            this,
            EditModeObserver(this, stateManager)
        )
        stateManager.accountListLiveData.observe(
            this,AccountListObserver(this, stateManager)
        )
        stateManager.errorLiveData.observe(this,
            LiveDataObserver(this, 9))
        stateManager.saveLiveData.observe(this,
            DispatchingObserver(this, 7))
        stateManager.statusLiveData.observe(
            this,
            StatusObserver(this, 6)
        )
        stateManager.dialogLiveData.observe(
            this,
            DialogObserver(this, 3)
        )

        // Bind the layout's views by id; a missing view fails with its resource name.
        val rootView = layoutInflater.inflate(R.layout.activity_account_preferences, null, false)
        // Only builds the exception; each lookup below throws it, with the resource name in the
        // message.
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
        val noAccountsView = ViewFinder.find(R.id.account_preferences_none_view, rootView) as NoAccountsView?
            ?: throw missingView(rootView, R.id.account_preferences_none_view)
        val accountPreferencesView = ViewFinder.find(R.id.account_preferences_view, rootView) as AccountPreferencesView?
            ?: throw missingView(rootView, R.id.account_preferences_view)
        // The bottom navigation view is only checked for presence and is not kept.
        ViewFinder.find(R.id.bottom_nav_include, rootView) as BottomNavigationView?
            ?: throw missingView(rootView, R.id.bottom_nav_include)
        val toolbarLayout = ViewFinder.find(R.id.settings_toolbar_layout, rootView)
            ?: throw missingView(rootView, R.id.settings_toolbar_layout)
        // The toolbar's child views are looked up inside the toolbar container, not the root view.
        val editButton = ViewFinder.find(R.id.edit_button, toolbarLayout) as TextView?
            ?: throw missingView(toolbarLayout, R.id.edit_button)
        val settingsToolbar = ViewFinder.find(R.id.settings_toolbar, toolbarLayout) as Toolbar?
            ?: throw missingView(toolbarLayout, R.id.settings_toolbar)
        val toolbarTitle = ViewFinder.find(R.id.toolbar_title, toolbarLayout) as TextView?
            ?: throw missingView(toolbarLayout, R.id.toolbar_title)
        // Throws ClassCastException if the toolbar container is not an AppBarLayout.
        toolbarLayout as AppBarLayout
        val toolbarBinding = SettingsToolbarBinding(editButton, settingsToolbar, toolbarTitle)
        val rootLayout = rootView as RelativeLayout
        activityBinding = ActivityAccountPreferencesBinding(rootLayout, noAccountsView, accountPreferencesView, toolbarBinding)
        setContentLayout(rootLayout)

        with(activityBinding.toolbarLayout.settingsToolbar) {
            setBackgroundColor(ThemeColors.primary())
        }
        with(activityBinding.toolbarLayout.toolbarTitle) {
            setTextColor(ThemeColors.secondary())
        }
        activityBinding.toolbarLayout.settingsToolbar.apply{
            // The back icon is tinted to match the title, and its clicks go to a
            // NavigationClickListener.
            navigationIcon = ColorConfig.tintedBackIcon(ThemeColors.secondary())
            setNavigationOnClickListener(NavigationClickListener(this@AccountPreferencesController, 11))
        }
        activityBinding.toolbarLayout.editButton.apply {
            setTextColor(ThemeColors.secondary())
            // INVISIBLE keeps the button's space in the toolbar while it is hidden.
            visibility = View.INVISIBLE
            setOnClickListener(DispatchClickListener(4, this@AccountPreferencesController, this))
        }

        // The screen starts with the accounts view shown and the empty-state view hidden.
        setupNoAccounts(View.GONE)
        accountsView.visibility = View.VISIBLE

        activityBinding.accountsView.setup(this)
        activityBinding.noAccountsView.setup()


        // A dialog restored under this tag after recreation gets this activity as its page
        // listener again, so onPageSelected reaches the current instance.
        val currentDialog =
            supportFragmentManager.findFragmentByTag("RoundedCornerDialog") as? AlertDialogFragment
        currentDialog?.let {
            it.pageListener = this
        }

        // The event filter is installed only when accessibility is enabled at creation time.
        if (AccessibilityHelper.isEnabled(this)) {
            activityBinding.root.accessibilityDelegate = AccessibilityEventFilter()
        }
    }

    override fun onTitleChanged(action: String) {

    }

    override fun onAccountAdded(accountItem: AccountPreferenceItem) {
        actions?.updateNickname(accountItem)
    }

    override fun onAccountRemoved(accountItem: AccountPreferenceItem) {
        actions?.updateVisibility(accountItem)
    }

    override fun setAccounts(accountItems: ArrayList<AccountPreferenceItem>) {
        actions?.submitChanges(accountItems)
    }

    /**
     * Hides the soft keyboard for the root view's window; the flags value 0 sets no extra
     * behaviour.
     */
    override fun clearAccounts() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            activityBinding.root.windowToken, 0
        )
    }

    /**
     * Does nothing if no dialog is found under the "Saving_Dialog" tag. On success the dialog
     * shows the completed text and is dismissed after 1000 ms; on failure it also gets the error
     * background and is dismissed after 2500 ms.
     */
    fun showSaveResult(saved: Boolean) {
        (supportFragmentManager.findFragmentByTag("Saving_Dialog") as? SavingDialogFragment)?.also { loadingView ->
            if (saved) {
                loadingView.progressView.visibility = View.GONE
                loadingView.textView.setText(R.string.account_preferences_save_complete)

                Handler(Looper.getMainLooper()).postDelayed(
                    { loadingView.dismissAfterDelay() }, 1000
                )
            } else {
                // The dialog's view can be null, and the error background is then skipped while
                // the text still changes.
                loadingView.view?.let { view ->
                    view.setBackgroundColor(
                        ContextCompat.getColor(view.context, R.color.core_error_color)
                    )
                }
                loadingView.progressView.visibility = View.GONE
                loadingView.textView.setText(R.string.account_preferences_save_failed)

                Handler(Looper.getMainLooper()).postDelayed(
                    { loadingView.dismissAfterDelay() },
                    2500
                )
            }
        }
    }

    /**
     * finish runs before the superclass handler, so actions is already cleared by the time that
     * handler runs.
     */
    override fun onConfigurationFailed() {
        finish()
        super.onConfigurationFailed()
    }

    override fun onUpdateAccountsFailed(resultCode: Int) {
        finish()
        super.onUpdateAccountsFailed(resultCode)
    }

    override fun onPageUnselected(pageNumber: Int) {}
    /**
     * Only page 1 triggers back navigation; every other page is ignored.
     */
    override fun onPageSelected(pageNumber: Int) {
        if (1 == pageNumber)
            onBackPressed()
    }

    /**
     * clearPreferences must run before actions is set to null, or it would never be called.
     */
    override fun finish() {
        actions?.clearPreferences()
        actions = null
        super.finish()
    }
}
