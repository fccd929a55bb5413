/*
 * Wraps a list of TIN account entitlements as a data container;
 * TINAccountsDataContainer.setEntitlements takes such a list and links each entry to the account
 * with the same account id.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/** The entitlements of the user's TIN accounts. */
public class TINAccountEntitlementsDataContainer extends BaseDataContainer {

    private final List<TINAccountEntitlement> entitlements;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getEntitlements, and a null argument stays null.
     */
    public TINAccountEntitlementsDataContainer(List<TINAccountEntitlement> entitlements) {
        this.entitlements = entitlements;
    }

    public List<TINAccountEntitlement> getEntitlements() {
        return entitlements;
    }
}
