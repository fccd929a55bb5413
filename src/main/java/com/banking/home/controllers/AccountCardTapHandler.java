package com.banking.home.controllers;

import com.banking.accounts.models.AccountCardModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Account card tapped on the home page: shows that account's details below the accounts card. */
public final class AccountCardTapHandler implements Function1<AccountCardModel, Unit> {
    public final HomePageController controller;

    public AccountCardTapHandler(HomePageController controller) {
        this.controller = controller;
    }

    @Override
    public Unit invoke(AccountCardModel model) {
        controller.showAccountDetails(model);
        return Unit.INSTANCE;
    }
}
