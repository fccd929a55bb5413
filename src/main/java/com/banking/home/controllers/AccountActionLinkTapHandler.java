/*
 * Tap handler, callable as a Kotlin function, that opens the tapped action link's URL through the
 * controller's router.
 */
package com.banking.home.controllers;

import com.banking.core.models.response.ActionModel;

import app.models.ActionUtilityModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action link of an account card tapped: opens the link's page. */
public final class AccountActionLinkTapHandler implements Function1<ActionUtilityModel, Unit> {
    public final HomePageController controller;

    public AccountActionLinkTapHandler(HomePageController controller) {
        this.controller = controller;
    }

    @Override
    public Unit invoke(ActionUtilityModel model) {
        ActionModel action = model != null ? model.actionModel : null;
        // Does nothing if the model, its action or its URL is missing, if the URL is empty, or if
        // the router is not set; Unit is returned either way.
        if (action != null && action.getUrl() != null && !action.getUrl().isEmpty() && controller.router != null) {
            controller.router.openWebPage(controller, action.getUrl(), false);
        }
        return Unit.INSTANCE;
    }
}
