/*
 * Holds the editable state of one alert row and carries it between screens as a Parcelable. The
 * copy constructor and reset both duplicate the condition through SubscriptionCondition.copy, so
 * editing one link's condition value does not reach the other. isMatchingAccountAndType pairs rows
 * by account and event type, and compareTo sorts rows by event type order.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alert row of the push settings screen: an account, an event type with its condition, and
 * whether push delivery is on. The subscription id is null until the alert is subscribed.
 */
public class SubscriptionLink implements Parcelable, Comparable<SubscriptionLink> {
    private String subscriptionId;
    private EventTypeEnum eventType;
    private SubscriptionCondition subscriptionCondition;
    private String accountIdentifier;
    private boolean primaryAcct;
    /**
     * pushOn is not a constructor argument: it starts false and is set only through setPushOn, the
     * copy constructor, reset or the parcel.
     */
    private boolean pushOn;

    public SubscriptionLink(String subscriptionId, EventTypeEnum eventType, SubscriptionCondition condition, String accountIdentifier, boolean primaryAcct) {
        this.subscriptionId = subscriptionId;
        this.eventType = eventType;
        this.subscriptionCondition = condition;
        this.accountIdentifier = accountIdentifier;
        this.primaryAcct = primaryAcct;
    }

    public SubscriptionLink(SubscriptionLink other) {
        this(other.subscriptionId, other.eventType, SubscriptionCondition.copy(other.subscriptionCondition), other.accountIdentifier, other.primaryAcct);
        this.pushOn = other.pushOn;
    }

    /** Takes over every value of the other link. */
    public void reset(SubscriptionLink other) {
        this.subscriptionId = other.subscriptionId;
        this.eventType = other.eventType;
        this.subscriptionCondition = SubscriptionCondition.copy(other.subscriptionCondition);
        this.accountIdentifier = other.accountIdentifier;
        this.primaryAcct = other.primaryAcct;
        this.pushOn = other.pushOn;
    }

    /** True when the other link is for the same account and event type. */
    public boolean isMatchingAccountAndType(SubscriptionLink other) {
        // Compares event types by identity and accounts with a null-safe equals, so two links with
        // no account match; subscription id, condition and push state are ignored.
        return other != null && eventType == other.eventType
                && (accountIdentifier == null ? other.accountIdentifier == null
                : accountIdentifier.equals(other.accountIdentifier));
    }

    /** The alert is no longer subscribed. */
    public void clearSubscriptionID() {
        this.subscriptionId = null;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public EventTypeEnum getEventType() {
        return eventType;
    }

    public SubscriptionCondition getSubscriptionCondition() {
        return subscriptionCondition;
    }

    /**
     * Stores the given object without copying it, unlike reset and the copy constructor.
     */
    public void setSubscriptionCondition(SubscriptionCondition subscriptionCondition) {
        this.subscriptionCondition = subscriptionCondition;
    }

    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    public boolean isPrimaryAcct() {
        return primaryAcct;
    }

    public boolean isPushOn() {
        return pushOn;
    }

    public void setPushOn(boolean pushOn) {
        this.pushOn = pushOn;
    }

    @Override
    public int compareTo(SubscriptionLink other) {
        // Orders by the enum's declaration position and puts a null event type first; links with
        // the same type compare equal whatever their account.
        return Integer.compare(eventType == null ? -1 : eventType.ordinal(), other.eventType == null ? -1 : other.eventType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel. The event type goes as its name and
        // comes back through fromString, and the booleans go as 1 or 0.
        dest.writeString(subscriptionId);
        dest.writeString(eventType == null ? null : eventType.name());
        dest.writeParcelable(subscriptionCondition, flags);
        dest.writeString(accountIdentifier);
        dest.writeInt(primaryAcct ? 1 : 0);
        dest.writeInt(pushOn ? 1 : 0);
    }

    public static final Creator<SubscriptionLink> CREATOR = new Creator<SubscriptionLink>() {
        @Override
        public SubscriptionLink createFromParcel(Parcel in) {
            String id = in.readString();
            String type = in.readString();
            SubscriptionCondition condition = in.readParcelable(SubscriptionCondition.class.getClassLoader());
            // Arguments are evaluated left to right, so accountIdentifier is read before the
            // primaryAcct int, matching the write order. pushOn is read last and set directly
            // because the constructor has no parameter for it.
            SubscriptionLink link = new SubscriptionLink(id, type == null ? null : EventTypeEnum.fromString(type), condition, in.readString(), in.readInt() == 1);
            link.pushOn = in.readInt() == 1;
            return link;
        }

        @Override
        public SubscriptionLink[] newArray(int size) {
            return new SubscriptionLink[size];
        }
    };
}
