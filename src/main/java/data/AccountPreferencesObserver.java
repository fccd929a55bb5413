package data;

import com.banking.core.models.response.ErrorResponse;

/** Receives the results of saving nickname, visibility and order changes. */
public interface AccountPreferencesObserver {
    void onUpdateSuccess();

    void onUpdatePreferenceFailure(ErrorResponse error);

    void onSortOrderSuccess();

    void onSortOrderFailure(ErrorResponse error);
}
