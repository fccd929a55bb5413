/*
 * Turns a home-page response into a HomeSection and passes it, an error, or a retry request to the
 * ActionListener held in controller. Each of the three view methods only forwards to that
 * listener, so controller must be assigned before any of them runs.
 */
package home.page;

import app.ui.callbacks.ActionListener;

import com.banking.core.models.response.ActionModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.HomePageResponseModel;

import home.HomeSection;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HomePagePresenter implements HomePageView {

    /**
     * Receives every result from this presenter; when it is null, each view method throws an
     * uninitialized-property exception instead of skipping the call.
     */
    public ActionListener controller;

    @Override
    public final void showHomePage(HomePageResponseModel responseModel) {
        Intrinsics.checkNotNullParameter(responseModel, "responseModel");
        // A new section is built for each response: icon path and actions come from the header,
        // widgets from the response itself.
        HomeSection section = new HomeSection();
        section.iconPath = responseModel.getHeader().getIconPath();
        List<ActionModel> actions = responseModel.getHeader().getActions();
        // A null actions or widgets list throws here, before the listener is called.
        Intrinsics.checkNotNullParameter(actions, "<set-?>");
        section.actions = actions;
        List<HomePageResponseModel.WidgetModel> widgets = responseModel.getWidgets();
        Intrinsics.checkNotNullParameter(widgets, "<set-?>");
        section.widgets = widgets;
        if (controller != null) {
            controller.onItemSelected(section);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("controller");
            // The call above always throws; this statement only ends the branch for the compiler.
            throw null;
        }
    }

    @Override
    public final void showError(ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        if (controller != null) {
            controller.onError(errorResponse);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("controller");
            throw null;
        }
    }

    @Override
    public final void retry() {
        if (controller != null) {
            controller.onRetry();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("controller");
            throw null;
        }
    }
}
