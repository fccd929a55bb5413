/*
 * Derives per-feature views of the user's TIN accounts. setEntitlements attaches entitlements by
 * account id, and an account with an entitlement counts as active. The RDC and SRT lists filter
 * the active accounts again by canCredit and canTransfer. Each getSelected method picks from a
 * freshly filtered list, so its result follows entitlement changes at once. Only the
 * push-notification choice is stored, and it falls back to the first active account when it is
 * unset or no longer active. The Indexed variants add the choice's position and the list size.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.IndexedTin;

/** The user's TIN accounts, which of them each feature may use, and the one chosen for each. */
public class TINAccountsDataContainer extends BaseDataContainer {

    private final List<TINAccount> accounts;

    private TINAccount selectedTINAccountForPushNotification;

    public TINAccountsDataContainer(List<TINAccount> accounts) {
        // Copies the given list so later changes to the caller's list do not reach this container,
        // and turns null into an empty list so every loop below can iterate without a null check;
        // getAccounts hands out this internal list itself.
        this.accounts = accounts != null ? new ArrayList<>(accounts) : new ArrayList<>();
    }

    public List<TINAccount> getAccounts() {
        return accounts;
    }

    /** Links each account to the entitlement with the same account id. */
    public void setEntitlements(List<TINAccountEntitlement> entitlements) {
        for (TINAccount account : accounts) {
            // Clears the old link before searching, so an account with no match in the new list
            // loses its previous entitlement instead of keeping a stale one; a null list therefore
            // clears every account.
            account.setEntitlement(null);
            if (entitlements == null) {
                continue;
            }
            for (TINAccountEntitlement entitlement : entitlements) {
                // Objects.equals accepts null ids on either side, and the break makes the first
                // matching entitlement win, so later entries with the same id are ignored.
                if (entitlement != null && Objects.equals(entitlement.getAccountId(), account.getAccountId())) {
                    account.setEntitlement(entitlement);
                    break;
                }
            }
        }
    }

    /** The TIN account the given account belongs to, or null when none is known. */
    public TINAccount findOwnerTIN(Account account) {
        // Guards the equals call below; the account's identifier is compared with each TIN account
        // id, and the first equal one is returned.
        if (account == null || account.getAcctIdentifier() == null) {
            return null;
        }
        for (TINAccount tin : accounts) {
            if (account.getAcctIdentifier().equals(tin.getAccountId())) {
                return tin;
            }
        }
        return null;
    }

    /** Accounts with an entitlement. */
    public List<TINAccount> getActiveTINAccounts() {
        List<TINAccount> active = new ArrayList<>();
        for (TINAccount account : accounts) {
            // Rebuilt on every call, so callers get a new list that reflects the current
            // entitlements.
            if (account.getEntitlement() != null) {
                active.add(account);
            }
        }
        return active;
    }

    /** Active accounts that may take deposits. */
    public List<TINAccount> getActiveTINAccountsForRDC() {
        List<TINAccount> list = new ArrayList<>();
        for (TINAccount account : getActiveTINAccounts()) {
            if (account.getCanCredit()) {
                list.add(account);
            }
        }
        return list;
    }

    /** Active accounts that may make transfers. */
    public List<TINAccount> getActiveTINAccountsForSRT() {
        List<TINAccount> list = new ArrayList<>();
        for (TINAccount account : getActiveTINAccounts()) {
            if (account.getCanTransfer()) {
                list.add(account);
            }
        }
        return list;
    }

    /**
     * Every active account may receive push notifications; there is no extra filter here.
     */
    public List<TINAccount> getActiveTINAccountsForPushNotification() {
        return getActiveTINAccounts();
    }

    public TINAccount getSelectedTINAccount() {
        // Nothing is stored for this choice: it is always the first active account, or null when
        // none is active.
        return first(getActiveTINAccounts());
    }

    public IndexedTin getSelectedTINAccountIndexed() {
        return indexed(getActiveTINAccounts(), getSelectedTINAccount());
    }

    public TINAccount getSelectedTINAccountForRDC() {
        return first(getActiveTINAccountsForRDC());
    }

    public IndexedTin getSelectedTINAccountForRDCIndexed() {
        return indexed(getActiveTINAccountsForRDC(), getSelectedTINAccountForRDC());
    }

    public TINAccount getSelectedTINAccountForPushNotification() {
        List<TINAccount> list = getActiveTINAccountsForPushNotification();
        // A stored choice that is no longer in the active list, for example because its
        // entitlement was removed, is ignored in favour of the first active account; the field
        // itself is not cleared.
        if (selectedTINAccountForPushNotification != null && list.contains(selectedTINAccountForPushNotification)) {
            return selectedTINAccountForPushNotification;
        }
        return first(list);
    }

    public void setSelectedTINAccountForPushNotification(TINAccount account) {
        this.selectedTINAccountForPushNotification = account;
    }

    public IndexedTin getSelectedTINAccountForPushNotificationIndexed() {
        return indexed(getActiveTINAccountsForPushNotification(), getSelectedTINAccountForPushNotification());
    }

    private static TINAccount first(List<TINAccount> list) {
        // Null on an empty list is what makes the selected getters return null when no account
        // qualifies.
        return list.isEmpty() ? null : list.get(0);
    }

    private static IndexedTin indexed(List<TINAccount> list, TINAccount account) {
        if (account == null) {
            return null;
        }
        // For an active list [A, B, C] with B chosen this builds IndexedTin(1, B, 3). The callers
        // pass an account taken from or checked against the same list, so the index is not -1.
        return new IndexedTin(list.indexOf(account), account, list.size());
    }
}
