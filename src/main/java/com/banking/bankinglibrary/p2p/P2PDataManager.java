/*
 * Drives the load as a chain in which each request starts only after the host passes the previous
 * result to onServiceResult, with every step and outcome sent to the host's handleDataStatus. The
 * user result, mapped by getStatusFor, decides whether the chain goes on; an FI, accounts or
 * contacts failure stops it, while an accounts result with no funded account only reports a status
 * and continues. pendingRequest holds the one request awaited, and cancelled mutes every later
 * report and request.
 */
package com.banking.bankinglibrary.p2p;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

import java.math.BigDecimal;

import session.SessionManager;

/**
 * Loads the P2P data in order (user 1032, FI 1033, accounts 1034, contacts 1035, payments 1036)
 * through its host and reports each step as a {@link P2PDataStatus}.
 */
public class P2PDataManager {

    /** Steps and outcomes of a load; hosts switch on the ordinal, so the order is fixed. */
    public enum P2PDataStatus {
        IDLE,
        USER_LOADING,
        FI_LOADING,
        USER_FAILED,
        USER_UNREGISTERED,
        USER_REGISTERED,
        USER_AGREEMENT_NOT_ACCEPTED,
        USER_ON_HOLD,
        ACCOUNTS_LOADING,
        USER_ON_HOLD_MOBILE,
        CONTACTS_LOADING,
        USER_ON_HOLD_WEB,
        USER_ON_HOLD_CUSTOMER_SERVICE,
        USER_SUSPENDED,
        PAYMENTS_LOADING,
        DATA_CHANGES_LOADING,
        FI_FAILED,
        ACCOUNTS_REFRESHING,
        CONTACTS_REFRESHING,
        ACCOUNTS_FAILED,
        NO_ACCOUNTS,
        LOW_BALANCE,
        ACCOUNTS_LOADED,
        CONTACTS_FAILED,
        CONTACTS_LOADED,
        COMPLETE
    }

    /** The screen that sends the requests and shows the statuses. */
    public interface Host {

        void startRequest(int requestType);

        void handleDataStatus(P2PDataStatus status);
    }

    private final Host host;

    /** When set, the next start reloads everything even if the user data is cached. */
    public boolean forceRefresh;

    /**
     * -1 means no request is awaited, so any result that arrives is ignored.
     */
    private int pendingRequest = -1;

    private boolean cancelled;

    public P2PDataManager(Host host) {
        this.host = host;
    }

    public void start() {
        cancelled = false;
        // A cached user container skips request 1032 and goes straight on from the cached data;
        // forceRefresh is cleared only when the request is really made, so it acts once.
        if (!forceRefresh && SessionManager.getInstance().getDataContainer(P2PUserDataContainer.class.getName()) != null) {
            onUserLoaded();
            return;
        }
        forceRefresh = false;
        request(1032, P2PDataStatus.USER_LOADING);
    }

    public void cancel() {
        // Clearing pendingRequest as well makes a result already in flight miss the match in
        // onServiceResult.
        cancelled = true;
        pendingRequest = -1;
    }

    public P2PDataStatus getStatusFor(P2PUserDataContainer user) {
        // Checks run in this order and the first hit wins: a registered user with an accepted
        // agreement, status "on_hold" and channel WEB gives USER_ON_HOLD_WEB, while a missing or
        // other channel gives USER_ON_HOLD_CUSTOMER_SERVICE. Status matching ignores case.
        if (user == null) {
            return P2PDataStatus.USER_FAILED;
        }
        if (!user.isRegistered()) {
            return P2PDataStatus.USER_UNREGISTERED;
        }
        if (!user.isAgreementAccepted()) {
            return P2PDataStatus.USER_AGREEMENT_NOT_ACCEPTED;
        }
        if ("SUSPENDED".equalsIgnoreCase(user.getStatus())) {
            return P2PDataStatus.USER_SUSPENDED;
        }
        if ("ON_HOLD".equalsIgnoreCase(user.getStatus())) {
            P2PMitigationChannelEnum channel = user.getMitigationChannel();
            if (channel == P2PMitigationChannelEnum.MOBILE) {
                return P2PDataStatus.USER_ON_HOLD_MOBILE;
            }
            if (channel == P2PMitigationChannelEnum.WEB) {
                return P2PDataStatus.USER_ON_HOLD_WEB;
            }
            return P2PDataStatus.USER_ON_HOLD_CUSTOMER_SERVICE;
        }
        return P2PDataStatus.USER_REGISTERED;
    }

    /** Called by the host with the outcome of each request this manager started. */
    public void onServiceResult(int requestType, boolean success) {
        // Only the awaited request counts: a stray or repeated result is dropped, e.g. a 1033
        // result arriving while 1034 is awaited, or a second 1034 result after pendingRequest went
        // back to -1.
        if (cancelled || requestType != pendingRequest) {
            return;
        }
        pendingRequest = -1;
        switch (requestType) {
            case 1032:
                if (success) {
                    onUserLoaded();
                } else {
                    report(P2PDataStatus.USER_FAILED);
                }
                break;
            case 1033:
                if (success) {
                    request(1034, P2PDataStatus.ACCOUNTS_LOADING);
                } else {
                    report(P2PDataStatus.FI_FAILED);
                }
                break;
            case 1034:
                if (!success) {
                    report(P2PDataStatus.ACCOUNTS_FAILED);
                    break;
                }
                // Contacts are loaded even when the accounts status is NO_ACCOUNTS or LOW_BALANCE.
                report(accountsStatus());
                request(1035, P2PDataStatus.CONTACTS_LOADING);
                break;
            case 1035:
                if (!success) {
                    report(P2PDataStatus.CONTACTS_FAILED);
                    break;
                }
                report(P2PDataStatus.CONTACTS_LOADED);
                request(1036, P2PDataStatus.PAYMENTS_LOADING);
                break;
            case 1036:
                // Reports COMPLETE whether or not the payments request succeeded.
                report(P2PDataStatus.COMPLETE);
                break;
            default:
                break;
        }
    }

    private void onUserLoaded() {
        P2PUserDataContainer user = (P2PUserDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PUserDataContainer.class.getName());
        P2PDataStatus status = getStatusFor(user);
        report(status);
        // Only a registered user or one of the three on-hold kinds goes on to the FI request;
        // failed, unregistered, agreement-not-accepted and suspended users stop here with only
        // their status reported.
        switch (status) {
            case USER_REGISTERED:
            case USER_ON_HOLD_MOBILE:
            case USER_ON_HOLD_WEB:
            case USER_ON_HOLD_CUSTOMER_SERVICE:
                request(1033, P2PDataStatus.FI_LOADING);
                break;
            default:
                break;
        }
    }

    private P2PDataStatus accountsStatus() {
        P2PAccountsDataContainer accounts = (P2PAccountsDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PAccountsDataContainer.class.getName());
        // A missing container or empty list gives NO_ACCOUNTS; otherwise one account with a
        // positive available amount is enough, e.g. balances 0 and 12.50 give ACCOUNTS_LOADED,
        // while 0 and -5 or only null amounts give LOW_BALANCE.
        if (accounts == null || accounts.getAccounts().isEmpty()) {
            return P2PDataStatus.NO_ACCOUNTS;
        }
        for (P2PAccountDataContainer account : accounts.getAccounts()) {
            if (account.getAvailableBalance() != null && account.getAvailableBalance().getAmount() != null
                    && account.getAvailableBalance().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                return P2PDataStatus.ACCOUNTS_LOADED;
            }
        }
        return P2PDataStatus.LOW_BALANCE;
    }

    private void request(int requestType, P2PDataStatus waitingStatus) {
        if (cancelled) {
            return;
        }
        // pendingRequest is set before startRequest so a result the host delivers synchronously
        // from inside startRequest still matches; the waiting status is reported first so the host
        // sees it before any outcome.
        pendingRequest = requestType;
        report(waitingStatus);
        host.startRequest(requestType);
    }

    private void report(P2PDataStatus status) {
        if (!cancelled) {
            host.handleDataStatus(status);
        }
    }
}
