/*
 * Sits between the account preferences screen and its data source. It fetches and caches the
 * preference list, forwards nickname, visibility and sort-order saves to the repository, and turns
 * the repository's callbacks into presenter calls. Every save records the list positions of the
 * affected items in pendingIndexes. The matching success or failure callback walks those
 * positions, either refreshing the items' descriptions or rolling their pending fields back to the
 * committed values, and then clears them. Configuration comes first: a successful configuration
 * callback shows it and only then calls loadPreferences.
 */
package app.accountpreferences;

import app.bridge.util.ComparatorUtils;
import app.settings.accounts.AccountPreferenceItem;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel;

import data.AccountPreferencesCallback;
import data.AccountPreferencesListener;
import data.AccountPreferencesObserver;
import data.AccountPreferencesRepository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import logging.AppLogger;

import presentation.AccountPreferencesPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class AccountPreferencesInteractor implements AccountPreferencesActions, AccountPreferencesListener, AccountPreferencesCallback, AccountPreferencesObserver {
    /**
     * Positions in preferences of the items sent in saves that have not been answered yet. An item
     * missing from the list is recorded as -1, which getOrNull turns into null, so the callbacks
     * skip it. Positions from several saves made before an answer arrives are all handled, and all
     * cleared, by the first callback that arrives.
     */
    public final ArrayList<Integer> pendingIndexes = new ArrayList<>();
    public AccountPreferencesPresenter presenter;
    public List<AccountPreferenceItem> preferences = new ArrayList<>();
    public AccountPreferencesRepository repository;
    /**
     * True while edit mode is on; toggleEditMode flips it and tells the presenter which mode to
     * show.
     */
    public boolean hasPendingToggle;

    /**
     * Orders items by pendingSortOrder, passing null for a null item so that
     * ComparatorUtils.compareNullable decides where nulls go; used to restore the committed order
     * after a failed sort-order save.
     */
    public static final class SortOrderComparator<T> implements Comparator {
        @Override // java.util.Comparator
        public final int compare(Object a, Object b) {
            AccountPreferenceItem first = (AccountPreferenceItem) a;
            Integer firstSortOrder = first != null ? Integer.valueOf(first.pendingSortOrder) : null;
            AccountPreferenceItem second = (AccountPreferenceItem) b;
            return ComparatorUtils.compareNullable(firstSortOrder, second != null ? Integer.valueOf(second.pendingSortOrder) : null);
        }
    }

    /**
     * Returns the presenter, throwing an uninitialized-property exception when it has not been
     * assigned, so it must be set before any other method here runs; the trailing throw null is
     * never reached.
     */
    public final AccountPreferencesPresenter getPresenter() {
        AccountPreferencesPresenter accountPreferencesPresenter = this.presenter;
        if (accountPreferencesPresenter != null) {
            return accountPreferencesPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Same contract as getPresenter: the repository must be assigned before loading, saving or
     * clearing, or this throws.
     */
    public final AccountPreferencesRepository getRepository() {
        AccountPreferencesRepository accountPreferencesRepository = this.repository;
        if (accountPreferencesRepository != null) {
            return accountPreferencesRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }

    /**
     * A non-empty list already held is shown straight away without a fetch. An empty list, whether
     * never loaded, cleared or reset by a failure, shows the initial loading state and fetches,
     * with the result coming back through this object's callbacks.
     */
    public final void loadPreferences() {
        if (!this.preferences.isEmpty()) {
            onPreferencesLoaded(this.preferences);
        } else {
            getPresenter().showInitialLoading();
            getRepository().fetchPreferences(this);
        }
    }

    @Override
    public void onPreferencesLoaded(List<AccountPreferenceItem> preferenceList) {
        Intrinsics.checkNotNullParameter(preferenceList, "preferenceList");
        // Keeps the given list itself, so later positions in pendingIndexes and later item edits
        // refer to this list.
        this.preferences = preferenceList;
        getPresenter().hideLoading();
        AppLogger.logger.log("Account Preferences: Load Preferences Success");
        getPresenter().showPreferences(this.preferences);
    }

    @Override
    public void onLoadFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Emptying the list makes the next loadPreferences fetch again instead of reshowing old
        // data.
        this.preferences = new ArrayList<>();
        getPresenter().hideLoading();
        Integer code = error.getCode();
        int fallbackGenericCode = 2001;
        int errorCode;
        // A missing code becomes 2001, which is outside the code-error range and so is shown as a
        // generic error. For example, code 1001 gives showCodeError(1001), code 500 gives
        // handleGenericError(500, message), and no code gives handleGenericError(2001, message).
        if (code != null) {
            errorCode = code;
        } else {
            errorCode = 2001;
        }
        int fallbackErrorCode = 1000;
        // Codes 1000-1002 are shown as code errors, everything else as a generic error
        if (errorCode == 1000 || errorCode == 1001 || errorCode == 1002) {
            AppLogger.logger.log("Account Preferences: Load Preferences Failure errorCode: %s errorMessage: %s", error.getCode(), error.getMessage());
            Integer errorCodeValue = error.getCode();
            getPresenter().showCodeError(errorCodeValue != null ? errorCodeValue.intValue() : fallbackErrorCode);
            return;
        }
        Integer errorCodeValue = error.getCode();
        handleGenericError(errorCodeValue != null ? errorCodeValue.intValue() : fallbackGenericCode, error.getMessage());
    }

    @Override
    public void onConfigurationLoaded(AccountPreferencesConfigurationResponseModel model) {
        getPresenter().hideLoading();
        // A non-null configuration is shown first and preferences are loaded only afterwards, so
        // the screen has its configuration before the list appears.
        if (model != null) {
            AppLogger.logger.log("Account Preferences: Get Configuration Successful");
            getPresenter().showConfiguration(model);
            loadPreferences();
            return;
        }
        // A null model is reported as a failure with code 1000, which onConfigurationFailure shows
        // as a code error.
        onConfigurationFailure(new ErrorResponse(1000, "Empty configuration response."));
    }

    @Override
    public void onConfigurationFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        getPresenter().hideLoading();
        Integer code = error.getCode();
        int fallbackGenericCode = 2001;
        int errorCode;
        if (code != null) {
            errorCode = code;
        } else {
            errorCode = 2001;
        }
        int fallbackErrorCode = 1000;
        // Codes 1000-1002 are shown as code errors, everything else as a generic error
        if (errorCode == 1000 || errorCode == 1001 || errorCode == 1002) {
            AppLogger.logger.log("Account Preferences: Get Configuration Failure errorCode: %s errorMessage: %s", error.getCode(), error.getMessage());
            Integer errorCodeValue = error.getCode();
            getPresenter().showCodeError(errorCodeValue != null ? errorCodeValue.intValue() : fallbackErrorCode);
        } else {
            Integer errorCodeValue = error.getCode();
            handleGenericError(errorCodeValue != null ? errorCodeValue.intValue() : fallbackGenericCode, error.getMessage());
        }
    }

    @Override
    public void onUpdateSuccess() {
        for (Integer num : this.pendingIndexes) {
            AccountPreferenceItem accountPreferenceItem = (AccountPreferenceItem) kotlin.collections.CollectionsKt.getOrNull(this.preferences, num.intValue());
            if (accountPreferenceItem != null) {
                // Only items whose description changed, as reported by refreshDescription, are
                // redrawn one by one.
                if (accountPreferenceItem.refreshDescription()) {
                    getPresenter().refreshPreference(accountPreferenceItem.id);
                }
                AppLogger.logger.log("Account Preferences: Update Preference %s Success", accountPreferenceItem.id);
            }
        }
        // Clearing after the loop means the next save starts with no recorded positions.
        this.pendingIndexes.clear();
        getPresenter().setLoading(true);
    }

    @Override
    public void onUpdatePreferenceFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        for (Integer num : this.pendingIndexes) {
            AccountPreferenceItem accountPreferenceItem = (AccountPreferenceItem) kotlin.collections.CollectionsKt.getOrNull(this.preferences, num.intValue());
            if (accountPreferenceItem != null) {
                // Rolls the item back to its committed values. pendingNickname is copied from
                // nickname after nickname is restored, so both end up equal to lastNickname.
                accountPreferenceItem.nickname = accountPreferenceItem.lastNickname;
                accountPreferenceItem.pendingNickname = accountPreferenceItem.nickname;
                accountPreferenceItem.visibleState = accountPreferenceItem.isVisible;
                accountPreferenceItem.pendingSortOrder = accountPreferenceItem.sortOrder;
                getPresenter().refreshPreference(accountPreferenceItem.id);
            }
            // Logged for every recorded position, with a null id when the position did not match
            // an item.
            AppLogger.logger.log("Account Preferences: Update Preference %s Failure errorCode: %s errorMessage: %s", accountPreferenceItem != null ? accountPreferenceItem.id : null, error.getCode(), error.getMessage());
        }
        this.pendingIndexes.clear();
        getPresenter().setLoading(false);
    }

    @Override
    public void onSortOrderSuccess() {
        for (Integer num : this.pendingIndexes) {
            AccountPreferenceItem accountPreferenceItem = (AccountPreferenceItem) kotlin.collections.CollectionsKt.getOrNull(this.preferences, num.intValue());
            if (accountPreferenceItem != null) {
                // Descriptions are refreshed, but no item is redrawn individually here.
                accountPreferenceItem.refreshDescription();
            }
            AppLogger.Logger logger = AppLogger.logger;
            Object[] objArr = new Object[1];
            // A missing item or id is logged as an empty string.
            objArr[0] = (accountPreferenceItem == null || accountPreferenceItem.id == null) ? "" : accountPreferenceItem.id;
            logger.log("Account Preferences: Update Preference %s sort order Success", objArr);
        }
        this.pendingIndexes.clear();
        getPresenter().setLoading(true);
    }

    @Override
    public void onSortOrderFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        for (Integer num : this.pendingIndexes) {
            AccountPreferenceItem accountPreferenceItem = (AccountPreferenceItem) kotlin.collections.CollectionsKt.getOrNull(this.preferences, num.intValue());
            if (accountPreferenceItem != null) {
                accountPreferenceItem.nickname = accountPreferenceItem.lastNickname;
                accountPreferenceItem.pendingNickname = accountPreferenceItem.nickname;
                accountPreferenceItem.visibleState = accountPreferenceItem.isVisible;
                accountPreferenceItem.pendingSortOrder = accountPreferenceItem.sortOrder;
            }
        }
        this.pendingIndexes.clear();
        // After the pending sort orders are rolled back, the list is re-sorted by them and shown
        // whole, which moves rows back to their committed order. The positions were cleared first
        // because the re-sorted list no longer matches them.
        this.preferences = kotlin.collections.CollectionsKt.sortedWith(this.preferences, new SortOrderComparator());
        getPresenter().showPreferences(this.preferences);
        getPresenter().setLoading(false);
        AppLogger.logger.log("Account Preferences: Sort Order Update Failure errorCode: %s errorMessage: %s", error.getCode(), error.getMessage());
    }

    /**
     * Logs the code and message, using an empty string for a null message, then shows a generic
     * error for the code.
     */
    public final void handleGenericError(int errorCode, String message) {
        AppLogger.Logger logger = AppLogger.logger;
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(errorCode);
        if (message == null) {
            message = "";
        }
        objArr[1] = message;
        logger.log("Generic error: code: %s message: %s", objArr);
        getPresenter().showGenericError(errorCode);
    }

    @Override // app.accountpreferences.AccountPreferencesActions
    public void submitChanges(ArrayList<AccountPreferenceItem> preferenceItems) {
        // An empty list does nothing, not even show the loading indicator. Null items are skipped
        // when positions are recorded, but the whole list, nulls included, is passed to
        // saveSortOrder.
        if (!preferenceItems.isEmpty()) {
            getPresenter().showLoading();
            for (AccountPreferenceItem accountPreferenceItem : preferenceItems) {
                if (accountPreferenceItem != null) {
                    this.pendingIndexes.add(Integer.valueOf(this.preferences.indexOf(accountPreferenceItem)));
                }
            }
            getRepository().saveSortOrder(this, preferenceItems);
        }
    }

    @Override // app.accountpreferences.AccountPreferencesActions
    public void updateNickname(AccountPreferenceItem preferenceItem) {
        AppLogger.logger.log("Service Update: Update nickname for account %s", preferenceItem.id);
        // The position is taken from the current list before the request so the callback can find
        // the same item; an item not in the list records -1.
        this.pendingIndexes.add(Integer.valueOf(this.preferences.indexOf(preferenceItem)));
        getPresenter().showLoading();
        // Sends the edited, not yet committed nickname; onUpdatePreferenceFailure restores the
        // committed one from lastNickname.
        getRepository().saveNickname(this, preferenceItem.id, preferenceItem.pendingNickname);
    }

    @Override // app.accountpreferences.AccountPreferencesActions
    public void updateVisibility(AccountPreferenceItem preferenceItem) {
        AppLogger.logger.log("Service Update: Update visibility for account %s", preferenceItem.id);
        this.pendingIndexes.add(Integer.valueOf(this.preferences.indexOf(preferenceItem)));
        getPresenter().showLoading();
        // Sends visibleState, the edited flag; isVisible keeps the committed value that a failure
        // restores.
        getRepository().saveVisibility(this, preferenceItem.id, preferenceItem.visibleState);
    }

    @Override // app.accountpreferences.AccountPreferencesActions
    public void clearPreferences() {
        // Emptying the held list makes the next loadPreferences fetch again; the view and the
        // repository cache are cleared with it.
        this.preferences = new ArrayList<>();
        getPresenter().clearView();
        getRepository().clearCache();
    }

    @Override // app.accountpreferences.AccountPreferencesActions
    public void toggleEditMode() {
        if (this.hasPendingToggle) {
            this.hasPendingToggle = false;
            getPresenter().exitEditMode();
            return;
        }
        this.hasPendingToggle = true;
        getPresenter().enterEditMode();
    }
}
