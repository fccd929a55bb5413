/*
 * Adapts one Subscription to the ScheduleTransferItem shape used by the scheduled transfer list.
 * The constructor reads the id, start date and each condition by its key once, and the getters
 * return those stored values. Account getters prefer the stored account name and fall back to the
 * account id. After construction only showingRemove changes, through setShowRemove.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;

import java.io.Serializable;

import app.accounts.detail.ScheduleTransferItem;

/**
 * One scheduled (recurring) transfer of the list, read from its subscription: the accounts,
 * amount, memo and frequency are subscription conditions.
 */
public class ScheduledTransferViewModel extends ScheduleTransferItem implements Serializable {

    /**
     * Uses the same key as Subscription.KEY_ACCOUNT_ID, so the from account is read from that
     * condition.
     */
    public static final String KEY_FROM_ACCOUNT = Subscription.KEY_ACCOUNT_ID;
    public static final String KEY_TO_ACCOUNT = "toAccountId";
    public static final String KEY_RECIPIENT = "recipientId";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_MEMO = "memo";
    public static final String KEY_FREQUENCY = "frequency";
    public static final String KEY_FROM_ACCOUNT_NAME = "fromAccountName";
    public static final String KEY_TO_ACCOUNT_NAME = "toAccountName";

    public final String subscriptionId;
    public final String startDate;
    public final String fromAccountId;
    public final String toAccountId;
    public final String fromAccountName;
    public final String toAccountName;
    public final String recipientId;
    public final String amount;
    public final String memo;
    public final SubscriptionFrequencyCondition.RepeatFrequency frequency;
    /**
     * UI state for the list row, starting false so the remove control is hidden.
     */
    private boolean showingRemove = false;
    private boolean markedForRemoval = false;

    public ScheduledTransferViewModel(Subscription subscription) {
        // A missing id becomes an empty string, so getId never returns null.
        subscriptionId = subscription.getId() != null ? subscription.getId() : "";
        startDate = subscription.getStartDate();
        fromAccountId = subscription.getCondition(KEY_FROM_ACCOUNT);
        toAccountId = subscription.getCondition(KEY_TO_ACCOUNT);
        fromAccountName = subscription.getCondition(KEY_FROM_ACCOUNT_NAME);
        toAccountName = subscription.getCondition(KEY_TO_ACCOUNT_NAME);
        recipientId = subscription.getCondition(KEY_RECIPIENT);
        amount = subscription.getCondition(KEY_AMOUNT);
        memo = subscription.getCondition(KEY_MEMO);
        String frequencyKey = subscription.getCondition(KEY_FREQUENCY);
        // With no frequency condition the frequency stays null; otherwise the key is mapped by
        // RepeatFrequency.frequencyFromKey.
        frequency = frequencyKey != null ? SubscriptionFrequencyCondition.RepeatFrequency.frequencyFromKey(frequencyKey) : null;
    }

    @Override
    public String getId() {
        return subscriptionId;
    }

    @Override
    public String getTransferDate() {
        return startDate;
    }

    @Override
    public String getFromAccount() {
        // With name "Checking" and id "123" this returns "Checking"; with a null name it returns
        // "123", and null if both are missing.
        return fromAccountName != null ? fromAccountName : fromAccountId;
    }

    @Override
    public String getToAccount() {
        // Same name-then-id fallback as the from account.
        return toAccountName != null ? toAccountName : toAccountId;
    }

    @Override
    public String getRecipientId() {
        return recipientId;
    }

    @Override
    public String getMemoText() {
        return memo;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public String getFrequencyText() {
        // Text comes from the frequency's toString; null when no frequency condition was present.
        return frequency != null ? frequency.toString() : null;
    }

    @Override
    public SubscriptionFrequencyCondition.RepeatFrequency getFrequency() {
        return frequency;
    }

    @Override
    public SRTConfigurationData getConfigData() {
        // Transfers built from a subscription carry no configuration data, so callers get null.
        return null;
    }

    /** 0: active transfer; 1: no longer runs (expired). */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isShowingRemove() {
        return showingRemove;
    }

    @Override
    public boolean isMarkedForRemoval() {
        return markedForRemoval;
    }

    @Override
    public String getFromAccountId() {
        return fromAccountId;
    }

    @Override
    public String getToAccountId() {
        return toAccountId;
    }

    @Override
    public void setShowRemove(boolean showRemove) {
        // Read back by isShowingRemove to decide whether the row shows its remove control.
        showingRemove = showRemove;
    }
}
