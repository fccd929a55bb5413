/*
 * Immutable holder of five independent visibility switches for one account: whether its summary
 * and history are enabled, and whether it may appear in the summary, as a transfer destination or
 * as a transfer source. Values are fixed at construction and can be read through the getters or
 * the public final fields, which hold the same values.
 */
package com.di.cmf.accounts;

/**
 * DisplayFlag that include flags for the display attributes
 * of the given account.
 */
public final class DisplayFlag {
    /**
     * Arguments map one-to-one, in this order, onto the fields. Because all five are booleans,
     * swapping two at a call site still compiles and silently changes which switch is set.
     */
    public DisplayFlag(
            boolean summaryEnabled,
            boolean historyEnabled,
            boolean displayableInSummary,
            boolean displayableInTransferTo,
            boolean displayableInTransferFrom
    ) {
        this.mIsSummaryEnabled = summaryEnabled;
        this.mIsHistoryEnabled = historyEnabled;
        this.mIsDisplayableInSummary = displayableInSummary;
        this.mIsDisplayableInTransferTo = displayableInTransferTo;
        this.mIsDisplayableInTransferFrom = displayableInTransferFrom;

    }

    public boolean getIsDisplayableInSummary() {
        return this.mIsDisplayableInSummary;
    }

    public boolean getIsDisplayableInTransferFrom() {
        return this.mIsDisplayableInTransferFrom;
    }

    public boolean getIsDisplayableInTransferTo() {
        return this.mIsDisplayableInTransferTo;
    }

    public boolean getIsHistoryEnabled() {
        return this.mIsHistoryEnabled;
    }

    public boolean getIsSummaryEnabled() {
        return this.mIsSummaryEnabled;
    }

    @Override
    public String toString() {
        // Prints the five flags in the same order as the constructor parameters, which helps when
        // checking a call site's argument order.
        return "DisplayFlag{mIsSummaryEnabled=" + this.mIsSummaryEnabled + ",mIsHistoryEnabled=" + this.mIsHistoryEnabled + ",mIsDisplayableInSummary=" + this.mIsDisplayableInSummary + ",mIsDisplayableInTransferTo=" + this.mIsDisplayableInTransferTo + ",mIsDisplayableInTransferFrom=" + this.mIsDisplayableInTransferFrom + "}";
    }

    public final boolean mIsSummaryEnabled;
    public final boolean mIsHistoryEnabled;
    public final boolean mIsDisplayableInSummary;
    public final boolean mIsDisplayableInTransferTo;
    public final boolean mIsDisplayableInTransferFrom;
}
