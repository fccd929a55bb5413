/*
 * Builds a core banking Account from an account feature card by copying its id, title, display
 * number, type, category and balances. The title fills both nickname and description, and the
 * display number fills both displayAccNumber and the nested AccountNumber's displayValue.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.core.models.response.AccountsResponseModel;

/** Turns an Epoxy account card into the core banking Account the older screens work with. */
public final class EpoxyToCBSAccountMapper {

    private EpoxyToCBSAccountMapper() {
    }

    public static Account getCBSAccount(AccountsResponseModel.AccountFeatureCardModel model) {
        Account account = new Account();
        account.acctIdentifier = model.getId();
        account.nickName = model.getTitle();
        account.description = model.getTitle();
        account.displayAccNumber = model.getDisplayAccountNumber();
        account.accountNumber = new Account.AccountNumber();
        account.accountNumber.displayValue = model.getDisplayAccountNumber();
        account.accountType = model.getAccountType();
        account.category = model.getCategory();
        account.availableBalance = model.getAvailableBalance();
        account.currentBalance = model.getCurrentBalance();
        // Status and display flags come from nowhere on the card: each mapped account is marked
        // OPEN, with summary, history and both transfer directions enabled.
        account.accountStatus = "OPEN";
        Account.DisplayFlag flag = new Account.DisplayFlag();
        flag.summary = true;
        flag.historyEnabled = true;
        flag.transferTo = true;
        flag.transferFrom = true;
        account.displayFlag = flag;
        return account;
    }
}
