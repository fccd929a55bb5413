/*
 * Callback contract with three notifications: an error response, a selected home section and a
 * retry request.
 */
package app.ui.callbacks;

import com.banking.core.models.response.ErrorResponse;

import home.HomeSection;

public interface ActionListener {
    void onError(ErrorResponse error);
    void onItemSelected(HomeSection item);
    void onRetry();
}
