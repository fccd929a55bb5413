package com.banking.home.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.banking.accounts.models.AccountCardModel;
import com.banking.accounts.models.AccountsMessageModel;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.bankinglibrary.R;
import com.banking.core.models.response.ErrorResponse;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import app.command.CacheManager;
import app.flow.nav.FlowNavigator;
import app.listeners.AccountDetailsFragment;
import app.models.AccountsState;
import app.p2p.screens.BaseFragment;
import app.p2p.screens.FragmentStateManager;
import app.ui.callbacks.StateManagerFactory;
import home.HomeSection;

/**
 * Home page: the accounts card on top and the details of the selected account below it.
 */
public class HomePageController extends Hilt_HomePageController implements FragmentStateManager.FragmentAdapter {

    /** Told when a template (marketing) card is tapped. */
    public interface CardListener {
        void onCardClicked(String linkUrl);
    }

    public static final String ACCOUNT_DETAILS_TAG = "ACCOUNT_DETAILS";
    public static int defaultFlag;

    public FlowNavigator router;
    public CacheManager cacheManager;
    public AccountsWidget accountsWidget;
    public boolean accountSelected = false;
    public FragmentStateManager accountStateManager;
    public FragmentStateManager fragmentNavigator;
    public String homeFragmentTag = "HOME";
    public HomePageStateManager stateManager;
    public HomeSection currentSection;
    private FrameLayout detailsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setTitle(R.string.NavBarTitle_Accounts);
        actionBarWrapper.setBackButtonVisible(!navigationPending);

        ScrollView scroll = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        accountsWidget = new AccountsWidget(this);
        column.addView(accountsWidget);
        detailsContainer = new FrameLayout(this);
        detailsContainer.setId(View.generateViewId());
        column.addView(detailsContainer);
        scroll.addView(column);
        setContentGroup(scroll);

        accountStateManager = new FragmentStateManager(this, getSupportFragmentManager());
        fragmentNavigator = accountStateManager;

        stateManager = new ViewModelProvider(this, new StateManagerFactory(0)).get(HomePageStateManager.class);
        stateManager.accountsState.observe(this, state -> showAccountWidgetUtility(this, state));
        stateManager.errorState.observe(this, error -> showErrorResponse(this, error));
        stateManager.sectionState.observe(this, section -> onHomeSectionChanged(this, section));
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.ACCOUNTS;
    }

    @Override
    public int getContainerId(Fragment fragment, String key) {
        return detailsContainer.getId();
    }

    @Override
    public String getFragmentKey(Fragment fragment) {
        return fragment instanceof AccountDetailsFragment ? ACCOUNT_DETAILS_TAG : fragment.getClass().getName();
    }

    /** The details fragment of the selected account, if shown. */
    public AccountDetailsFragment getAccountDetailsFragment() {
        Fragment fragment = accountStateManager != null ? accountStateManager.findFragment(ACCOUNT_DETAILS_TAG) : null;
        return fragment instanceof AccountDetailsFragment ? (AccountDetailsFragment) fragment : null;
    }

    /** Shows the details of the account below the accounts card. */
    public void showAccountDetails(AccountCardModel model) {
        if (model == null || accountStateManager == null) {
            return;
        }
        if (getAccountDetailsFragment() == null) {
            BaseFragment fragment = new AccountDetailsFragment();
            accountStateManager.addFragment(fragment);
        }
        accountSelected = true;
    }

    /** Shows the accounts state's message on the accounts card. */
    public static void showAccountWidgetUtility(HomePageController controller, AccountsState state) {
        if (state == null || controller.accountsWidget == null) {
            return;
        }
        AccountsMessageModel message = state.accountsMessage;
        if (message != null) {
            controller.accountsWidget.showMessage(message);
        }
    }

    public static void showErrorResponse(HomePageController controller, ErrorResponse error) {
        if (error == null || controller.isFinishing()) {
            return;
        }
        String text = error.getLocalizedMessage() != null ? error.getLocalizedMessage()
                : controller.getString(R.string.AlertMessage_BackendServerError);
        new AlertDialog.Builder(controller)
                .setTitle(R.string.AlertTitle_Sorry)
                .setMessage(text)
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    public static void onHomeSectionChanged(HomePageController controller, HomeSection section) {
        controller.currentSection = section;
    }
}
