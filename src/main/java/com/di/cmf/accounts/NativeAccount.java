/*
 * Immutable description of one account: display name, number, holder, a past-due flag, two groups
 * of attributes and the account's promotions. The summary and additional groups share the
 * NativeAccountAttributes type and differ only by which constructor argument fills them. Nested
 * objects are stored by reference, so later changes to their underlying lists show through the
 * getters and fields.
 */
package com.di.cmf.accounts;

/**
 * NativeAccount
 * Consists information of the specific account & includes a name and account
 * number and host promotions for the given account.
 */
public final class NativeAccount {
    /**
     * summaryAttributes is the fifth argument and additionalAttributes the sixth. Because both
     * have the same type, swapping them compiles and silently exchanges the two groups. No
     * argument is checked for null.
     */
    public NativeAccount(
            String name,
            String accountNumber,
            String accountHolder,
            boolean isAccountPastDue,
            NativeAccountAttributes summaryAttributes,
            NativeAccountAttributes additionalAttributes,
            NativeHostPromotions nativeHostPromotions
    ) {
        this.mName = name;
        this.mAccountNumber = accountNumber;
        this.mAccountHolder = accountHolder;
        this.mIsAccountPastDue = isAccountPastDue;
        this.mSummaryAttributes = summaryAttributes;
        this.mAdditionalAttributes = additionalAttributes;
        this.mHostPromotions = nativeHostPromotions;
    }

    public String getAccountHolder() {
        return this.mAccountHolder;
    }

    public String getAccountNumber() {
        return this.mAccountNumber;
    }

    public NativeAccountAttributes getAdditionalAttributes() {
        return this.mAdditionalAttributes;
    }

    public NativeHostPromotions getHostPromotions() {
        return this.mHostPromotions;
    }

    public boolean getIsAccountPastDue() {
        return this.mIsAccountPastDue;
    }

    public String getName() {
        return this.mName;
    }

    public NativeAccountAttributes getSummaryAttributes() {
        return this.mSummaryAttributes;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the output contains every attribute
        // and promotion item.
        return "NativeAccount{mName=" + this.mName + ",mAccountNumber=" + this.mAccountNumber + ",mAccountHolder=" + this.mAccountHolder + ",mIsAccountPastDue=" + this.mIsAccountPastDue + ",mSummaryAttributes=" + this.mSummaryAttributes + ",mAdditionalAttributes=" + this.mAdditionalAttributes + ",mHostPromotions=" + this.mHostPromotions + "}";
    }

    public final String mName;
    public final String mAccountNumber;
    public final String mAccountHolder;
    public final boolean mIsAccountPastDue;
    public final NativeAccountAttributes mSummaryAttributes;
    public final NativeAccountAttributes mAdditionalAttributes;
    public final NativeHostPromotions mHostPromotions;
}
