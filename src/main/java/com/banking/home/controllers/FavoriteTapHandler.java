package com.banking.home.controllers;

import app.models.IconTitleIconModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Favorite mark of an account card tapped: the account joins or leaves the favourites. */
public final class FavoriteTapHandler implements Function1<IconTitleIconModel, Unit> {
    public final HomePageController controller;

    public FavoriteTapHandler(HomePageController controller) {
        this.controller = controller;
    }

    @Override
    public Unit invoke(IconTitleIconModel model) {
        if (model != null) {
            controller.updateFavorite(model);
        }
        return Unit.INSTANCE;
    }
}
