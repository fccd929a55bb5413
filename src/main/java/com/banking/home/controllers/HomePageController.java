/*
 * Activity that builds the home page in code: the accounts widget, a container for account details
 * fragments and a container for the crypto balance fragment, stacked in a scroll view. onCreate
 * starts two loads, the home page configuration and the accounts. Their listener callbacks feed
 * the presenter and a HomePageStateManager kept across recreation, whose observers show accounts,
 * errors and section changes. Card taps reach showAccountDetails and updateFavorite through the
 * tap handlers, and a favourites update reloads the accounts whether it succeeds or fails.
 */
package com.banking.home.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import com.banking.accounts.models.AccountCardModel;
import com.banking.accounts.models.AccountsMessageModel;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.HomePageResponseModel;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import app.command.CacheManager;
import app.command.GetAccountsCommand;
import app.command.GetHomePageCommand;
import app.command.PutFavoritesUpdateCommand;
import app.models.IconTitleIconModel;
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody;
import app.flow.nav.FlowNavigator;
import app.listeners.AccountDetailsFragment;
import app.listeners.AccountAttributesFragment;
import app.models.AccountsState;
import app.p2p.screens.FragmentStateManager;
import app.ui.callbacks.ActionListener;
import app.ui.callbacks.StateManagerFactory;
import balance.CryptoBalanceFragment;
import home.HomeSection;
import home.page.HomePagePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home page: the accounts card on top (GET /v1/epoxy/accounts) and the details of the selected
 * account below it; the page's sections come from the home page configuration.
 */
public class HomePageController extends Hilt_HomePageController implements FragmentStateManager.FragmentAdapter,
        GetAccountsCommand.GetAccountsListener, GetHomePageCommand.HomePageListener, ActionListener,
        PutFavoritesUpdateCommand.FavoritesUpdateListener {

    /** Told when a template (marketing) card is tapped. */
    public interface CardListener {
        void onCardClicked(String linkUrl);
    }

    public static final String ACCOUNT_DETAILS_TAG = "ACCOUNT_DETAILS";
    public static final String CRYPTO_BALANCE_TAG = "CRYPTO_BALANCE";
    public static int defaultFlag;

    public FlowNavigator router;
    public CacheManager cacheManager;
    public AccountsWidget accountsWidget;
    /**
     * Set to true by showAccountDetails; nothing in this class resets it.
     */
    public boolean accountSelected = false;
    public FragmentStateManager accountStateManager;
    /**
     * The same manager as accountStateManager, assigned in onCreate.
     */
    public FragmentStateManager fragmentNavigator;
    public String homeFragmentTag = "HOME";
    public HomePageStateManager stateManager;
    public HomeSection currentSection;
    /** The account whose details are shown below the accounts card. */
    public AccountCardModel selectedCard;
    public final HomePagePresenter presenter = new HomePagePresenter();
    /** The accounts the card shows. */
    public AccountsResponseModel accounts;
    /**
     * Hosts every fragment the FragmentStateManager adds, because getContainerId returns this
     * container's id for all of them.
     */
    private FrameLayout detailsContainer;
    private FrameLayout cryptoContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the page is opened from a bottom navigation item, the back button is hidden; a
        // missing extra counts as false.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setTitle(R.string.NavBarTitle_Accounts);
        actionBarWrapper.setBackButtonVisible(!navigationPending);

        ScrollView scroll = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        accountsWidget = new AccountsWidget(this);
        column.addView(accountsWidget);
        detailsContainer = new FrameLayout(this);
        // On recreation the id saved in onSaveInstanceState is reused, so fragments the
        // FragmentManager restores find their container again. A fresh start takes a newly
        // generated id.
        detailsContainer.setId(savedInstanceState != null && savedInstanceState.containsKey("detailsContainerId")
                ? savedInstanceState.getInt("detailsContainerId") : View.generateViewId());
        column.addView(detailsContainer);
        cryptoContainer = new FrameLayout(this);
        cryptoContainer.setId(savedInstanceState != null && savedInstanceState.containsKey("cryptoContainerId")
                ? savedInstanceState.getInt("cryptoContainerId") : View.generateViewId());
        column.addView(cryptoContainer);
        scroll.addView(column);
        setContentGroup(scroll);

        accountStateManager = new FragmentStateManager(this, getSupportFragmentManager());
        fragmentNavigator = accountStateManager;

        // ViewModelProvider keeps one HomePageStateManager across recreation of this activity,
        // while the observers are registered again on each onCreate.
        stateManager = new ViewModelProvider(this, new StateManagerFactory(0)).get(HomePageStateManager.class);
        stateManager.accountsState.observe(this, new ObserverDispatcher(this, 0));
        // The observers call the static helpers below, passing this activity in.
        stateManager.errorState.observe(this, error -> showErrorResponse(this, error));
        stateManager.sectionState.observe(this, section -> onHomeSectionChanged(this, section));

        // The presenter gets its controller before the commands start, so their callbacks can
        // reach this activity.
        presenter.controller = this;
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "MOBILE");
        params.put("filter", "PAGE");
        params.put("pageType", "HOME");
        // Asks for the HOME page for the MOBILE channel with filter PAGE; the result arrives in
        // onHomePageLoaded or onHomePageError.
        new GetHomePageCommand(this, params, this).execute();
        // The second argument is true only on a fresh start, not on recreation. The result arrives
        // in onAccountsLoaded or onAccountsError.
        new GetAccountsCommand(this, savedInstanceState == null, false, this).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can give the containers the same ids after recreation.
        outState.putInt("detailsContainerId", detailsContainer.getId());
        outState.putInt("cryptoContainerId", cryptoContainer.getId());
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.ACCOUNTS;
    }

    @Override
    public int getContainerId(Fragment fragment, String key) {
        // Every fragment goes into the details container whatever its key; the crypto container is
        // filled only by onHomeSectionChanged.
        return detailsContainer.getId();
    }

    @Override
    public String getFragmentKey(Fragment fragment) {
        // Details and attributes fragments share ACCOUNT_DETAILS_TAG, so a lookup by that tag
        // finds whichever of the two is shown. Other fragments are keyed by class name.
        return fragment instanceof AccountDetailsFragment || fragment instanceof AccountAttributesFragment
                ? ACCOUNT_DETAILS_TAG : fragment.getClass().getName();
    }

    /** The details fragment of the selected account, if shown. */
    public AccountDetailsFragment getAccountDetailsFragment() {
        // Returns null when there is no state manager, no fragment under the tag, or a fragment
        // there that is not an AccountDetailsFragment.
        Fragment fragment = accountStateManager != null ? accountStateManager.findFragment(ACCOUNT_DETAILS_TAG) : null;
        return fragment instanceof AccountDetailsFragment ? (AccountDetailsFragment) fragment : null;
    }

    /** Shows the details of the card's account (as the session's account list holds it) below the accounts card. */
    public void showAccountDetails(AccountCardModel model) {
        if (model == null || accountStateManager == null) {
            return;
        }
        // The card is recorded before the search, so selectedCard and accountSelected change even
        // when no account matches.
        selectedCard = model;
        accountSelected = true;
        String id = model.getAccountFeatureCardModel().getId();
        // The first summary account whose identifier equals the card's id wins. Accounts with a
        // null identifier are passed over, and no match leaves the details area as it was.
        for (Account account : AccountDetailsFragment.getSummaryAccounts()) {
            if (account.getAcctIdentifier() != null && account.getAcctIdentifier().equals(id)) {
                Fragment shown = accountStateManager.findFragment(ACCOUNT_DETAILS_TAG);
                if (shown != null) {
                    // The previous details fragment is removed first, so only one fragment sits
                    // under ACCOUNT_DETAILS_TAG.
                    accountStateManager.removeFragment(shown);
                }
                AccountAttributesFragment details = new AccountAttributesFragment();
                Bundle args = new Bundle();
                // The fragment receives the whole Account, parcelled under ACCOUNT_KEY.
                args.putParcelable("ACCOUNT_KEY", account);
                details.setArguments(args);
                accountStateManager.addFragment(details);
                return;
            }
        }
    }

    /** Sends the favourites with the card's account added or taken out, as its mark now says. */
    public void updateFavorite(IconTitleIconModel model) {
        // The list is rebuilt from the preference ids of the last loaded favourites; with nothing
        // loaded, it starts empty.
        List<String> favorites = new ArrayList<>();
        if (accounts != null && accounts.getFavorites() != null) {
            for (AccountsResponseModel.AccountFeatureCardModel card : accounts.getFavorites()) {
                favorites.add(card.getPreferenceId());
            }
        }
        // model must not be null. Removing the id and then re-adding it keeps it at most once:
        // favourites [A, B] become [A] when B's mark is cleared, and [A, B, C] when C's mark is
        // set. remove drops only the first occurrence.
        favorites.remove(model.actionId);
        if (model.isRightIconSelected) {
            favorites.add(model.actionId);
        }
        // The whole list is sent, not a single change; onUpdateSucceeded or onUpdateFailed
        // follows.
        new PutFavoritesUpdateCommand(this, new AccountPreferencesUpdateFavoritesRequestBody(favorites), this).execute();
    }

    @Override
    public void onUpdateSucceeded() {
        // Reloads the accounts with both flags true, unlike the first load in onCreate, so the
        // card follows the server after the change.
        new GetAccountsCommand(this, true, true, this).execute();
    }

    @Override
    public void onUpdateFailed(ErrorResponse error) {
        // The error goes to the state manager, and the accounts are reloaded anyway, as after a
        // success.
        stateManager.onError(error);
        new GetAccountsCommand(this, true, true, this).execute();
    }

    @Override
    public void onAccountsLoaded(AccountsResponseModel accountsResponseModel) {
        // Kept so that updateFavorite can rebuild the favourites list from the latest response.
        accounts = accountsResponseModel;
        AccountsState state = new AccountsState();
        state.accountsResponse = accountsResponseModel;
        stateManager.onAccountsLoaded(state);
    }

    @Override
    public void onAccountsError(ErrorResponse errorResponse) {
        AccountsState state = new AccountsState();
        // Load errors bypass the state manager: a SERVER_ERROR message carrying the error's text
        // goes straight to the accounts widget.
        state.accountsMessage = new AccountsMessageModel(AccountsMessageModel.AccountsMessageType.SERVER_ERROR, errorResponse.getLocalizedMessage());
        showAccountWidgetUtility(this, state);
    }

    @Override
    public void onHomePageLoaded(HomePageResponseModel homePageResponseModel) {
        // A null response is ignored, leaving the page as it was.
        if (homePageResponseModel != null) {
            presenter.showHomePage(homePageResponseModel);
        }
    }

    @Override
    public void onHomePageError(ErrorResponse errorResponse) {
        presenter.showError(errorResponse);
    }

    @Override
    public void onError(ErrorResponse error) {
        stateManager.onError(error);
    }

    @Override
    public void onItemSelected(HomeSection item) {
        stateManager.selectSection(item);
    }

    @Override
    public void onRetry() {
        // Retry repeats only the accounts load, with the same flags as the reload after a
        // favourites update.
        new GetAccountsCommand(this, true, true, this).execute();
    }

    /** Shows the accounts state's message on the accounts card. */
    public static void showAccountWidgetUtility(HomePageController controller, AccountsState state) {
        // Does nothing without a state or before the widget exists, and a state with no message is
        // also ignored.
        if (state == null || controller.accountsWidget == null) {
            return;
        }
        AccountsMessageModel message = state.accountsMessage;
        if (message != null) {
            controller.accountsWidget.showMessage(message);
        }
    }

    public static void showErrorResponse(HomePageController controller, ErrorResponse error) {
        // Skipped while the activity is finishing, so no dialog is opened on an activity that is
        // closing.
        if (error == null || controller.isFinishing()) {
            return;
        }
        // A null message falls back to the generic backend error string.
        String text = error.getLocalizedMessage() != null ? error.getLocalizedMessage()
                : controller.getString(R.string.AlertMessage_BackendServerError);
        new AlertDialog.Builder(controller)
                .setTitle(R.string.AlertTitle_Sorry)
                .setMessage(text)
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    /** Keeps the shown section and hosts the widgets it lists that the page shows as fragments (the crypto balance). */
    public static void onHomeSectionChanged(HomePageController controller, HomeSection section) {
        // The section is stored even when it, or its widget list, is null.
        controller.currentSection = section;
        if (section == null || section.widgets == null) {
            return;
        }
        FragmentManager fm = controller.getSupportFragmentManager();
        for (Object widget : section.widgets) {
            // Only widget models of type CRYPTO count. The tag check stops a second crypto
            // fragment from being added on later section changes, or after the FragmentManager has
            // restored one.
            if (widget instanceof HomePageResponseModel.WidgetModel
                    && "CRYPTO".equals(((HomePageResponseModel.WidgetModel) widget).getType())
                    && fm.findFragmentByTag(CRYPTO_BALANCE_TAG) == null) {
                // commit schedules the add instead of running it at once.
                fm.beginTransaction().add(controller.cryptoContainer.getId(), new CryptoBalanceFragment(), CRYPTO_BALANCE_TAG).commit();
            }
        }
    }
}
