/*
 * Connects the push settings screen to the NS destination calls and the MAIS subscription replies.
 * It records progress in the int state and reports to a weakly held SubscriptionEventListener. NS
 * results arrive in complete and error, and MAIS results in onSuccess and onError. Each one
 * updates state and then picks a listener callback, and resumeState replays the last outcome to a
 * screen that comes back. The static methods convert between stored conditions, kept as
 * "operator:value" text under a key, and SubscriptionCondition objects, and add push actions.
 */
package subscriptions;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.exception.SubscriptionException;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSCallback;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;

import app.push2.PushHelper;
import events.MAISErrorEvent;
import events.MAISEvent;
import events.SubscribeSuccessEvent;
import events.SubscriptionsLoadedEvent;
import events.UnsubscribeEvent;
import events.UpdateSubscriptionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import listeners.SubscriptionEventListener;
import requests.ResponseListener;
import session.SessionManager;

/**
 * Drives the push settings screen: follows the push destination set-up (NS) and the alert
 * subscriptions (MAIS) and tells the screen. state: 0 new, 1 registration reset, 2 new
 * destination, 3 waiting for the destination, 4 ready, 5 a change is being sent, 9 failed.
 * Also holds the rules that turn a settings row into a subscription.
 */
public final class LogoutFragment implements NSCallback, ResponseListener {

    /** A default alert offered for an account: its event type and starting condition. */
    public static final class EventCondition {
        public final EventTypeEnum eventType;
        public final SubscriptionCondition condition;

        public EventCondition(EventTypeEnum eventType, SubscriptionCondition condition) {
            this.eventType = eventType;
            this.condition = condition;
        }
    }

    /**
     * This class writes only 4 and 9, and it turns 5 back into 4 when any MAIS reply arrives;
     * resumeState treats 4 and 5 alike.
     */
    public int state;
    public String fiId;
    /**
     * Held weakly so the screen is not kept alive by this object; listener() yields null once the
     * screen is gone or was never set, and every callback then skips it.
     */
    public WeakReference<SubscriptionEventListener> listenerRef;
    /** Whether the screen has been given the loaded subscriptions, so that it builds its rows once. */
    private boolean shown;

    /**
     * The subscriber id is the session's customer id; a missing session or id is thrown as
     * SubscriptionException instead of returning null.
     */
    public String getSubscriberId() throws SubscriptionException {
        SessionManager session = SessionManager.getInstance();
        String id = session != null ? session.customerId : null;
        if (id == null) {
            throw new SubscriptionException("No customer id; is the data store loaded?");
        }
        return id;
    }

    public List<Account> loadAccounts() {
        // Gives a new empty list, never null, when there is no account container or it has no
        // list.
        AccountDetailsDataContainer container = SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        List<Account> accounts = container != null ? container.getList() : null;
        return accounts != null ? accounts : new ArrayList<Account>();
    }

    public void onDestinationReady(NSCoordinator.NSEnum type) {
        state = 4;
        SubscriptionEventListener listener = listener();
        // The first ready signal after MAIS has loaded subscriptions triggers one full
        // onSubscriptionsLoaded; later signals, or signals that come before the load, send only
        // onSubscriptionsChanged.
        if (listener != null && !shown && MAISCoordinator.getInstance().hasLoadedSubscriptions()) {
            shown = true;
            listener.onSubscriptionsLoaded();
        } else if (listener != null) {
            listener.onSubscriptionsChanged();
        }
    }

    public void onDestinationFailed(NSCoordinator.NSEnum type) {
        state = 9;
        SubscriptionEventListener listener = listener();
        if (listener != null) {
            listener.onServiceFailure();
        }
    }

    /** Tells a screen that comes back what it missed while it was away. */
    public void resumeState() {
        SubscriptionEventListener listener = listener();
        if (listener == null) {
            return;
        }
        // Failure is checked first because 9 is also >= 4; states 4 and 5 replay the loaded
        // subscriptions, and states 0 to 3 send nothing.
        if (state == 9) {
            listener.onServiceFailure();
        } else if (state >= 4) {
            listener.onSubscriptionsLoaded();
        }
    }

    private SubscriptionEventListener listener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    @Override
    public void complete(NSCoordinator.NSEnum type) {
        // Results of a DELETE destination call are ignored, so removing a destination never
        // changes state or the screen.
        if (type != NSCoordinator.NSEnum.DELETE) {
            onDestinationReady(type);
        }
    }

    @Override
    public void error(NSCoordinator.NSEnum type) {
        if (type != NSCoordinator.NSEnum.DELETE) {
            onDestinationFailed(type);
        }
    }

    @Override
    public void onSuccess(MAISEvent event) {
        SubscriptionEventListener listener = listener();
        // A pending change ends on any reply, even with no screen attached, so a later resumeState
        // sees the right state.
        if (state == 5) {
            state = 4;
        }
        if (listener == null) {
            return;
        }
        if (event instanceof SubscriptionsLoadedEvent) {
            // Marks the rows as built, so a later onDestinationReady sends only
            // onSubscriptionsChanged.
            shown = true;
            listener.onSubscriptionsLoaded();
        } else if (event instanceof SubscribeSuccessEvent || event instanceof UpdateSubscriptionEvent) {
            // A new or updated subscription first refreshes its own row, then the screen is told
            // the set changed; a null subscription skips only the row refresh.
            Subscription subscription = event instanceof SubscribeSuccessEvent ? ((SubscribeSuccessEvent) event).subscription
                    : ((UpdateSubscriptionEvent) event).subscription;
            if (subscription != null) {
                listener.onLinkRefresh(linkOf(subscription));
            }
            listener.onSubscriptionsChanged();
        } else if (event instanceof UnsubscribeEvent) {
            listener.onSubscriptionDeleted(((UnsubscribeEvent) event).subscriptionId);
        }
    }

    @Override
    public void onError(MAISErrorEvent event) {
        if (state == 5) {
            state = 4;
        }
        SubscriptionEventListener listener = listener();
        if (listener != null) {
            listener.onServiceFailure();
        }
    }

    /** The settings row of a subscription the bank answered with: its id, condition, account and push state. */
    private SubscriptionLink linkOf(Subscription subscription) {
        // The account id stored in the subscription picks the account. The last matching account
        // decides primary, and it stays false when none matches.
        String accountId = subscription.getCondition(Subscription.KEY_ACCOUNT_ID);
        boolean primary = false;
        for (Account account : loadAccounts()) {
            if (account != null && account.getAcctIdentifier() != null && account.getAcctIdentifier().equals(accountId)) {
                primary = Account.AccountOwnershipEnum.PRIMARY == account.getAccountOwnershipEnum();
            }
        }
        SubscriptionLink link = new SubscriptionLink(subscription.getId(), subscription.getEventType(), conditionOf(subscription), accountId, primary);
        // Push shows as on only when the subscription already has a PUSH channel to the current
        // destination id.
        link.setPushOn(subscription.hasChannel(Destination.Protocol.PUSH, PushHelper.getDestinationId()));
        return link;
    }

    /** A usable push destination id: set and not the ID_NOT_SET marker. */
    public static boolean isValidPushDestination(String destinationId) {
        // Example: null, "" and "ID_NOT_SET" are rejected, and any other text is accepted.
        return destinationId != null && !destinationId.isEmpty() && !"ID_NOT_SET".equals(destinationId);
    }

    /** The subscription with a push action to the destination added (once). */
    public static Subscription withPushDestination(Subscription subscription, String destinationId, boolean primary) {
        // An invalid id, or an existing PUSH channel to the same id, leaves the subscription
        // unchanged, so repeated calls add at most one action.
        if (isValidPushDestination(destinationId) && !subscription.hasChannel(Destination.Protocol.PUSH, destinationId)) {
            subscription.addAction(new SubscriptionAction(Destination.Protocol.PUSH.mValue, destinationId, primary));
        }
        return subscription;
    }

    /** Sets the account and the condition on the subscription; true when anything changed. */
    public static boolean applyCondition(Subscription subscription, String accountId, SubscriptionCondition condition) {
        boolean changed = false;
        // A null accountId keeps the stored account; only a different value counts as a change.
        if (accountId != null && !accountId.equals(subscription.getCondition(Subscription.KEY_ACCOUNT_ID))) {
            subscription.setCondition(Subscription.KEY_ACCOUNT_ID, accountId);
            changed = true;
        }
        if (condition != null && condition.key != null) {
            // Stored form example: operator "LT" and value "250.00" are stored as "LT:250.00";
            // with no operator, only the value is stored.
            String value = condition.operator != null ? condition.operator + ":" + condition.value : condition.value;
            // Writing the same text that is already stored counts as no change.
            if (value != null && !value.equals(subscription.getCondition(condition.key))) {
                subscription.setCondition(condition.key, value);
                changed = true;
            }
        }
        return changed;
    }

    /** The condition a subscription holds for its event type (null when the type has none). */
    public static SubscriptionCondition conditionOf(Subscription subscription) {
        // The event type's default gives the key and the fallback operator; a type with no default
        // has no condition.
        SubscriptionCondition defaults = defaultConditionFor(subscription.getEventType());
        if (defaults == null) {
            return null;
        }
        String stored = subscription.getCondition(defaults.key);
        // A subscription that never stored this key shows the default condition.
        if (stored == null) {
            return defaults;
        }
        // Splits at the first colon, the reverse of applyCondition: "GT:750" gives operator GT and
        // value 750, while "750" keeps the default operator with value 750.
        int colon = stored.indexOf(':');
        return colon < 0 ? new SubscriptionCondition(defaults.key, defaults.operator, stored)
                : new SubscriptionCondition(defaults.key, stored.substring(0, colon), stored.substring(colon + 1));
    }

    /** The condition a new alert of this type starts with; null for types that are not offered. */
    public static SubscriptionCondition defaultConditionFor(EventTypeEnum eventType) {
        // Null returns early because a switch on a null enum throws NullPointerException.
        if (eventType == null) {
            return null;
        }
        switch (eventType) {
            case LOWBAL:
                // Each call builds a new SubscriptionCondition object.
                return new SubscriptionCondition("balance", "LT", "100.00");
            case HIGHBAL:
                return new SubscriptionCondition("balance", "GT", "10000.00");
            case LRGWD:
                return new SubscriptionCondition("amount", "GT", "500.00");
            case LRGDEP:
                return new SubscriptionCondition("amount", "GT", "1000.00");
            case CHKCLR:
                return new SubscriptionCondition("checkNumber", "EQ", "");
            case NSF:
            case CDMAT:
            case LOANDUE:
                // These three types share a "days" condition equal to 0.
                return new SubscriptionCondition("days", "EQ", "0");
            default:
                // Any other type gets null and counts as not offered.
                return null;
        }
    }
}
