package data;

import android.content.Context;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody;
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody;
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel;
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel;

import java.util.ArrayList;
import java.util.List;

import accountpreferences2.GetAccountPreferencesCommand;
import accountpreferences2.GetAccountPreferencesConfigurationCommand;
import accountpreferences2.PutNicknameUpdateCommand;
import accountpreferences2.PutSortOrderUpdateCommand;
import accountpreferences2.PutVisibilityUpdateCommand;
import app.command.CacheManager;
import app.settings.accounts.AccountPreferenceItem;
import session.SessionManager;

/** Loads and saves account preferences through the epoxy commands, caching the last list. */
public class AccountPreferencesRepository {
    private final Context context;
    private List<AccountPreferenceItem> cache;

    public AccountPreferencesRepository(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void load(Object receiver) {
        if (receiver instanceof AccountPreferencesCallback) {
            fetchConfiguration((AccountPreferencesCallback) receiver);
        }
        if (receiver instanceof AccountPreferencesListener) {
            fetchPreferences((AccountPreferencesListener) receiver);
        }
    }

    public void fetchConfiguration(final AccountPreferencesCallback callback) {
        new GetAccountPreferencesConfigurationCommand(context, new GetAccountPreferencesConfigurationCommand.GetAccountPreferencesConfigurationCommandListener() {
            @Override
            public void showConfigurationError(ErrorResponse errorResponse) {
                callback.onConfigurationFailure(errorResponse);
            }

            @Override
            public void showConfiguration(AccountPreferencesConfigurationResponseModel data) {
                callback.onConfigurationLoaded(data);
            }
        }).execute();
    }

    public void fetchPreferences(final AccountPreferencesListener listener) {
        if (cache != null) {
            listener.onPreferencesLoaded(new ArrayList<>(cache));
            return;
        }
        new GetAccountPreferencesCommand(context, new GetAccountPreferencesCommand.GetAccountPreferencesCommandListener() {
            @Override
            public void showAccountPreferencesError(ErrorResponse errorResponse) {
                listener.onLoadFailure(errorResponse);
            }

            @Override
            public void showPreferences(AccountPreferencesResponseModel data) {
                List<AccountPreferenceItem> items = new ArrayList<>();
                if (data != null && data.getAccountPreferences() != null) {
                    for (AccountPreferencesResponseModel.AccountPreferenceResponseModel model : data.getAccountPreferences()) {
                        items.add(new AccountPreferenceItem(model));
                    }
                }
                cache = items;
                listener.onPreferencesLoaded(new ArrayList<>(items));
            }
        }).execute();
    }

    public void saveNickname(final AccountPreferencesObserver observer, String id, String nickname) {
        cache = null;
        new PutNicknameUpdateCommand(context, new AccountPreferenceUpdateNicknameRequestBody(id, nickname),
                new PutNicknameUpdateCommand.PutNicknameUpdateCommandListener() {
                    @Override
                    public void showNicknameUpdateError(ErrorResponse errorResponse) {
                        observer.onUpdatePreferenceFailure(errorResponse);
                    }

                    @Override
                    public void nicknameUpdated() {
                        accountsChanged();
                        observer.onUpdateSuccess();
                    }
                }).execute();
    }

    public void saveVisibility(final AccountPreferencesObserver observer, String id, boolean visible) {
        cache = null;
        new PutVisibilityUpdateCommand(context, new AccountPreferenceUpdateVisibilityRequestBody(id, visible),
                new PutVisibilityUpdateCommand.PutVisibilityUpdateCommandListener() {
                    @Override
                    public void showVisibilityUpdateError(ErrorResponse errorResponse) {
                        observer.onUpdatePreferenceFailure(errorResponse);
                    }

                    @Override
                    public void visibilityUpdated() {
                        accountsChanged();
                        observer.onUpdateSuccess();
                    }
                }).execute();
    }

    public void saveSortOrder(final AccountPreferencesObserver observer, List<AccountPreferenceItem> items) {
        cache = null;
        List<AccountPreferenceUpdateSortOrderRequestBody.SortOrder> order = new ArrayList<>();
        for (AccountPreferenceItem item : items) {
            order.add(new AccountPreferenceUpdateSortOrderRequestBody.SortOrder(item.id, item.pendingSortOrder));
        }
        new PutSortOrderUpdateCommand(context, new AccountPreferenceUpdateSortOrderRequestBody(order),
                new PutSortOrderUpdateCommand.PutSortOrderUpdateCommandListener() {
                    @Override
                    public void showSortOrderUpdateError(ErrorResponse errorResponse) {
                        observer.onSortOrderFailure(errorResponse);
                    }

                    @Override
                    public void sortOrderUpdated() {
                        accountsChanged();
                        observer.onSortOrderSuccess();
                    }
                }).execute();
    }

    /** The accounts the app holds (summary list, accounts card) no longer match the server's. */
    private static void accountsChanged() {
        AccountDetailsDataContainer accounts = (AccountDetailsDataContainer) SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        if (accounts != null) {
            accounts.invalidate(true);
        }
        CacheManager.invalidate();
    }

    public void clearCache() {
        cache = null;
    }
}
