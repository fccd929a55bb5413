/*
 * Declares the three callbacks that HomePagePresenter implements: show a home page, show an error,
 * and retry.
 */
package home.page;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.HomePageResponseModel;

public interface HomePageView {
    void showHomePage(HomePageResponseModel responseModel);

    void showError(ErrorResponse errorResponse);

    void retry();
}
