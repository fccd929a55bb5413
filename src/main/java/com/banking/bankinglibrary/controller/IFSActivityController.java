package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.command.CacheManager;
import app.common.AppSession;
import app.common.PreferenceStore;
import app.flow.nav.FlowNavigator;
import app.p2p.screens.BaseFragment;
import app.p2p.screens.InjectableActivity;
import app.timeout.SessionTimeoutHandler;
import session.SessionManager;

/**
 * Base of the app's screens: toolbar wrapper, content layout with registered fragment
 * controllers, menu item handling, keyboard and dialog helpers.
 */
public abstract class IFSActivityController extends InjectableActivity implements BaseBankingFragment.ActivityHost, SessionTimeoutHandler {

    /** True while an IFS screen is in the foreground (or one is being started from a fragment). */
    public static boolean isVisible = false;
    public static boolean menuFlag = false;
    public static int defaultFlag = 0;
    public static final int DEFAULT_FLAG = 0;
    /** State a screen starts in before its first update. */
    public static int initialState = 0;
    /** Handler of the foreground screen; a message refreshes the notification count. */
    public static Handler notificationHandler;
    /** Same handler, used by services while the screen is paused. */
    public static Handler pauseHandler;

    public ActionBarWrapper actionBarWrapper;
    public ActionBarWrapper actionBar;
    public ActionBarWrapper chromeHelper;
    public ActionBarWrapper toolbarManager;
    public ActionBarWrapper actionBarHelper;
    public ActionBarWrapper navigationHelper;
    public ActionBarWrapper activityChromeHelper;
    public Toolbar toolbar;
    public View bottomNav;

    public FlowNavigator dataCache;
    public CacheManager sessionManager;

    public boolean navigationPending = false;
    public boolean isTimedOut = false;
    public boolean currentActivityState = false;
    public boolean keepOpen = false;
    public boolean isNavigatingAway = false;

    public BaseFragment dialogController;
    public final Map<Integer, NavigationHandler> navigationHandlers = new LinkedHashMap<>();
    public final Map<Integer, Fragment> controllers = new HashMap<>();
    public int[] contentIds = new int[0];
    public int toolbarMode = 0;
    public int selectedNavigationItem = -1;
    public String titleLabel;
    private int hostedContainerId = View.NO_ID;

    /** Message codes understood by the screen handler. */
    public static class NavHandler extends Handler {
        public static final int DEFAULT_WHAT = 0;
        public static final int REFRESH_NOTIFICATIONS = 1;

        public final IFSActivityController controller;

        public NavHandler(IFSActivityController controller) {
            super(Looper.getMainLooper());
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_NOTIFICATIONS) {
                controller.invalidateOptionsMenu();
            }
        }
    }

    /**
     * App-wide foreground tracking: start registers the activity callbacks once (later calls do
     * nothing); inForeground is true while at least one activity of the app is started.
     */
    public static final class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {
        public boolean registered;
        public int startedActivities;
        public boolean inForeground;

        public void start(Application application) {
            if (!registered && application != null) {
                registered = true;
                application.registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            inForeground = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            inForeground = startedActivities > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static final AppLifecycleHelper appLifecycleHelper = new AppLifecycleHelper();

    public static int getNotificationCount() {
        return PreferenceStore.getInt("NEW_NOTIFICATION_COUNT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarWrapper wrapper = new ActionBarWrapper(this);
        actionBarWrapper = wrapper;
        actionBar = wrapper;
        chromeHelper = wrapper;
        toolbarManager = wrapper;
        actionBarHelper = wrapper;
        navigationHelper = wrapper;
        activityChromeHelper = wrapper;
        applyTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        currentActivityState = false;
        NavHandler handler = new NavHandler(this);
        notificationHandler = handler;
        pauseHandler = handler;
        // the shown screen is told of the idle timeout; one resumed after it ends the session
        AppSession.getInstance().idleTimer = this;
        if (AppSession.getInstance().isTimedOut()) {
            onTimeout(1);
        }
    }

    /** The progress dialog a screen asks for (0, shown as 102) stays only while one of its fragments awaits a reply. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        synchronized (SessionManager.LOCK) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (SessionManager.getInstance().listeners.containsValue(fragment)) {
                    return;
                }
            }
        }
        removeDialog(102);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        currentActivityState = true;
        if (AppSession.getInstance().idleTimer == this) {
            AppSession.getInstance().idleTimer = null;
        }
    }

    /** The idle (or the vault's) timeout: the timer stops and the session ends as a timeout of that type. */
    @Override
    public void onTimeout(int reason) {
        AppSession.getInstance().endSessionTimer();
        handleSessionTimeout(reason);
    }

    /** The user's touches and keys count as activity for the idle timeout. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        AppSession.getInstance().markInteraction();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hostedContainerId != View.NO_ID) {
            outState.putInt("hostedContainerId", hostedContainerId);
        }
        currentActivityState = true;
    }

    @Override
    protected void onDestroy() {
        if (notificationHandler instanceof NavHandler && ((NavHandler) notificationHandler).controller == this) {
            notificationHandler = null;
            pauseHandler = null;
        }
        super.onDestroy();
    }

    /** Sets the screen layout; the given ids are the containers of the screen's fragments. */
    public void setupContentLayout(int layoutResId, boolean addContainerSpace, int[] fragmentIds) {
        View content = getLayoutInflater().inflate(layoutResId, null);
        if (addContainerSpace) {
            int space = getResources().getDimensionPixelSize(com.banking.bankinglibrary.R.dimen.margin_padding_large);
            content.setPadding(content.getPaddingLeft() + space, content.getPaddingTop() + space,
                    content.getPaddingRight() + space, content.getPaddingBottom() + space);
        }
        setContentGroup(content);
        contentIds = fragmentIds != null ? fragmentIds : new int[0];
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        for (int id : contentIds) {
            Fragment fragment = fm.findFragmentById(id);
            if (fragment != null) {
                controllers.put(id, fragment);
            }
        }
    }

    public void setContentGroup(View content) {
        setContentView(content);
        Toolbar found = findToolbar(content);
        if (found != null) {
            toolbar = found;
        }
    }

    /** Whatever sets the layout: its bottom navigation bar, when it has one, shows the user's items. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        bottomNav = findViewById(com.banking.bankinglibrary.R.id.bottom_nav_include);
        if (bottomNav instanceof BottomNavigationView && SessionManager.getInstance().bottomNavigationEnabled) {
            fillBottomNavigation((BottomNavigationView) bottomNav);
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the user's bottom navigation items with this screen's own item checked; a tap on
     * another item opens its screen as a bottom navigation item.
     */
    private void fillBottomNavigation(BottomNavigationView bar) {
        List<Item> items = NavigationManager.getBottomNavigationItems();
        Menu menu = bar.getMenu();
        menu.clear();
        for (int i = 0; i < items.size() && i < bar.getMaxItemCount(); i++) {
            menu.add(Menu.NONE, i, i, items.get(i).fetchLabel());
            if (NavigationManager.staticItemFor(items.get(i)) == getNavigationItem()) {
                menu.getItem(i).setChecked(true);
            }
        }
        bar.setOnItemSelectedListener(menuItem -> openBottomNavigationItem(items.get(menuItem.getItemId())));
        bar.setOnItemReselectedListener(menuItem -> openBottomNavigationItem(items.get(menuItem.getItemId())));
    }

    private boolean openBottomNavigationItem(Item item) {
        Intent intent = NavigationManager.staticItemFor(item) == getNavigationItem() ? null
                : NavigationManager.intentFor(this, item);
        if (intent == null) {
            return false;
        }
        intent.putExtra(NavigationManager.EXTRA_BOTTOM_NAVIGATION, true);
        startActivity(intent);
        return true;
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shows a screen's one fragment in a container made in code, with the intent's extras as its
     * arguments; {@code register} also keeps it as the container's controller.
     */
    public void showHostedFragment(Bundle savedInstanceState, java.util.function.Supplier<? extends Fragment> fragmentFactory, boolean register) {
        android.widget.FrameLayout container = new android.widget.FrameLayout(this);
        int savedId = savedInstanceState != null ? savedInstanceState.getInt("hostedContainerId", View.NO_ID) : View.NO_ID;
        container.setId(savedId != View.NO_ID ? savedId : View.generateViewId());
        hostedContainerId = container.getId();
        setContentGroup(container);
        if (savedInstanceState == null) {
            Fragment fragment = fragmentFactory.get();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
            if (register) {
                registerController((BaseBankingFragment) fragment, container.getId());
            }
        } else if (register) {
            Fragment restored = getSupportFragmentManager().findFragmentById(container.getId());
            if (restored instanceof BaseBankingFragment) {
                registerController((BaseBankingFragment) restored, container.getId());
            }
        }
    }

    public void registerController(BaseBankingFragment fragment, int id) {
        controllers.put(id, fragment);
    }

    public void registerFragment(BaseBankingFragment fragment, int id) {
        registerController(fragment, id);
    }

    public Fragment getControllerById(int id) {
        Fragment fragment = controllers.get(id);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(id);
        }
        return fragment;
    }

    /** Puts the fragment into the container, optionally on the back stack. */
    public void showControllerFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
        if (fragment instanceof BaseBankingFragment) {
            controllers.put(containerId, fragment);
        }
    }

    /**
     * Shows the screen controller in the container without a back stack entry; one that is
     * already added is only shown again.
     */
    public void showController(Fragment fragment, int containerId) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            controllers.put(containerId, fragment);
        } else {
            showControllerFragment(fragment, containerId, false);
        }
    }

    /** Forgets the controller registered under the id and removes its fragment from the screen. */
    public void removeControllerById(int id) {
        Fragment fragment = controllers.remove(id);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(id);
        }
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Sets the given window flags (WindowManager.LayoutParams.FLAG_*); 0 changes nothing. */
    public void setWindowFlags(int flags) {
        if (getWindow() != null && flags != 0) {
            getWindow().setFlags(flags, flags);
        }
    }

    /** Home in the toolbar: goes back by default. */
    public void onBackNavigation(int itemId) {
        onBackPressedAction(0);
    }

    public StaticNavigationItem getNavigationItem() {
        return null;
    }

    public StaticNavigationItem getStaticNavigationItem() {
        return getNavigationItem();
    }

    public boolean isBillPay() {
        return false;
    }

    public void applyTheme() {
    }

    public String getTitleLabel() {
        if (titleLabel != null) {
            return titleLabel;
        }
        CharSequence title = getTitle();
        return title != null ? title.toString() : "";
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
        actionBarWrapper.setTitle(titleLabel);
    }

    public String getScreenTitle() {
        return getTitleLabel();
    }

    public void setScreenTitle(String title) {
        setTitleLabel(title);
    }

    public void updateTitle(String title) {
        setTitleLabel(title);
    }

    public void updateControllerTitles() {
    }

    public void setBackEnabled(boolean enabled) {
        actionBarWrapper.setBackEnabled(enabled);
    }

    public void setToolbarMode(int mode) {
        toolbarMode = mode;
        invalidateOptionsMenu();
    }

    public void setScreenMode(int mode) {
        setToolbarMode(mode);
    }

    public void setMenuMode(int mode) {
        setToolbarMode(mode);
    }

    public void setToolbarItemsVisibility(int visibility) {
        actionBarWrapper.setItemsVisibility(visibility);
    }

    public void setActionItemsVisibility(int visibility) {
        setToolbarItemsVisibility(visibility);
    }

    public void setOptionsVisibility(int visibility) {
        setToolbarItemsVisibility(visibility);
    }

    public void setBottomNavVisibility(int visibility) {
        if (bottomNav != null) {
            bottomNav.setVisibility(visibility);
        }
    }

    public void setSelectedNavigationItem(int index) {
        selectedNavigationItem = index;
    }

    public void updateNavigation(int index) {
        setSelectedNavigationItem(index);
    }

    public void selectTab(int index) {
        setSelectedNavigationItem(index);
    }

    /** Selects the screen's default tab, the first one unless a screen says otherwise. */
    public void selectDefaultTab() {
        selectTab(0);
    }

    public void resetSelection() {
        selectedNavigationItem = -1;
    }

    public void onPanelShown() {
    }

    public void onPanelHidden(int id) {
    }

    public void setupSearchField() {
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow() != null ? getWindow().getDecorView() : null;
        }
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** Clears what the screen leaves behind before it finishes. */
    public void prepareForFinish() {
        hideKeyboard();
        isNavigatingAway = true;
    }

    public void prepareToLeave() {
        prepareForFinish();
    }

    /** Gives the screen's fragments the dialog request; shows the dialog itself if none takes it. */
    public boolean handleDialogRequest(int dialogId) {
        for (Fragment fragment : controllers.values()) {
            if (fragment instanceof BaseBankingFragment && fragment.isAdded()
                    && ((BaseBankingFragment) fragment).handleDialogRequest(dialogId)) {
                return true;
            }
        }
        showDialog(dialogId);
        return true;
    }

    public void handleSessionTimeout(int dialogId) {
        isTimedOut = true;
        handleDialogRequest(dialogId);
    }

    /** Pops the back stack; finishes the screen when there is nothing to pop. */
    public boolean navigateBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        finish();
        return true;
    }

    public void onBackPressedAction(int backButtonEnum) {
        hideKeyboard();
        navigateBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        actionBarWrapper.applyTo(menu);
        return shown;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean shown = super.onPrepareOptionsMenu(menu);
        actionBarWrapper.applyTo(menu);
        return shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (onMenuItemClicked(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onMenuItemClicked(int itemId) {
        return onOptionItemSelected(itemId);
    }

    public boolean onOptionItemSelected(int itemId) {
        return onActionItemSelected(itemId);
    }

    public boolean onActionItemSelected(int itemId) {
        return onHomeItemSelected(itemId);
    }

    public boolean onHomeItemSelected(int itemId) {
        return onOptionSelected(itemId);
    }

    public boolean onOptionSelected(int itemId) {
        return handleMenuItem(itemId);
    }

    public boolean handleMenuItem(int itemId) {
        return handleOptionsItem(itemId);
    }

    public boolean handleOptionsItem(int itemId) {
        return onMenuItemSelected(itemId);
    }

    /** Home goes back; the logout item asks the screen's fragments for the logout dialog. */
    public boolean onMenuItemSelected(int itemId) {
        if (itemId == android.R.id.home) {
            onBackNavigation(itemId);
            return true;
        }
        if (itemId == com.banking.bankinglibrary.R.id.app_header_logout
                || itemId == com.banking.bankinglibrary.R.id.logout_icon) {
            return handleDialogRequest(101);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (Fragment fragment : controllers.values()) {
            if (fragment instanceof BaseBankingFragment && fragment.isAdded()) {
                BaseBankingFragment controller = (BaseBankingFragment) fragment;
                if (controller.onKeyDownHook(event) || controller.onKeyDownEvent(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Fragment fragment : controllers.values()) {
            if (fragment instanceof BaseBankingFragment && fragment.isAdded()) {
                ((BaseBankingFragment) fragment).onNewIntentReceived(intent);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (dialogController != null) {
            Dialog dialog = dialogController.createDialog(id);
            if (dialog != null) {
                return dialog;
            }
        }
        // The resumed fragment (the page shown) builds its dialogs before the others are asked; a tab
        // the user does not see (pager) makes none.
        for (boolean resumedOnly : new boolean[] {true, false}) {
            for (Fragment fragment : controllers.values()) {
                if (fragment instanceof BaseBankingFragment && fragment.isAdded() && fragment.getUserVisibleHint()
                        && (!resumedOnly || fragment.isResumed())) {
                    Dialog dialog = ((BaseBankingFragment) fragment).createDialog(id);
                    if (dialog != null) {
                        return dialog;
                    }
                }
            }
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        for (Fragment fragment : controllers.values()) {
            if (fragment instanceof BaseBankingFragment && fragment.isAdded()) {
                ((BaseBankingFragment) fragment).onPrepareDialogById(id, dialog);
            }
        }
    }

    @Override
    public void showDialog2(int dialogResId) {
        // dialog 0 asks for the progress dialog, 102, so that what closes 102 closes it
        showDialog(dialogResId == 0 ? 102 : dialogResId);
    }

    /** Ends the session on the server and returns to the login screen. */
    public void performLogout() {
        startService(new Intent(this, LogoutService.class));
        Intent login = new Intent(this, LoginActivity.class);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
        finish();
    }

    /** A long snackbar with the string over the screen's content. */
    public void showSnackbar(int resId) {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            Snackbar.make(content, resId, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The standard error dialog for the status. Once it is closed, BACK leaves the screen and
     * SESSION_TIMEOUT logs out; other actions just close it.
     */
    public void showErrorDialog(ErrorStatus status) {
        ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(status, (ErrorDialogFragment.DismissListener) action -> {
            if (action == ErrorStatus.Action.BACK) {
                navigateBack();
            } else if (action == ErrorStatus.Action.SESSION_TIMEOUT) {
                performLogout();
            }
        });
        dialog.show(getSupportFragmentManager(), "ErrorDialogFragment");
    }

    public void showError(ErrorStatus status) {
        showErrorDialog(status);
    }

    public void showErrorStatus(ErrorStatus status) {
        showErrorDialog(status);
    }

    /** Shows dialog {@code dialogId}, made by the fragment named under "Caller Fragment" in the extras. */
    @Override
    public void startWithExtras(int dialogId, Bundle stateBundle) {
        // made afresh each time: another fragment may have made a dialog of the same id before
        removeDialog(dialogId);
        showDialog(dialogId, stateBundle);
    }

    /** A dialog a fragment asked for through startWithExtras is built by that fragment. */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        String caller = args != null ? args.getString("Caller Fragment") : null;
        if (caller != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseBankingFragment && fragment.getClass().getName().equals(caller)) {
                    Dialog dialog = ((BaseBankingFragment) fragment).createDialog(id);
                    if (dialog != null) {
                        return dialog;
                    }
                }
            }
        }
        return onCreateDialog(id);
    }
}
