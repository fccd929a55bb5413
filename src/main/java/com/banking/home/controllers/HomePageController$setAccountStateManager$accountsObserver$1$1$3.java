package com.banking.home.controllers;

import app.models.IconTitleIconModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Favorite icon of an account card tapped: switches the card's favorite mark. */
public final class HomePageController$setAccountStateManager$accountsObserver$1$1$3 implements Function1<IconTitleIconModel, Unit> {
    public final HomePageController controller;

    public HomePageController$setAccountStateManager$accountsObserver$1$1$3(HomePageController controller) {
        this.controller = controller;
    }

    @Override
    public Unit invoke(IconTitleIconModel model) {
        if (model != null) {
            model.isRightIconSelected = !model.isRightIconSelected;
        }
        return Unit.INSTANCE;
    }
}
