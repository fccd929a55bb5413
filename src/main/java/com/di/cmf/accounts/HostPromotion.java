/*
 * Immutable record of one promotion: sequence number, name, type, balance, rate and three dates,
 * all kept as raw strings. Nothing is parsed or validated, so numeric and date formats are
 * whatever the caller passes, and null is accepted for any field. The getters and the public final
 * fields expose the same values.
 */
package com.di.cmf.accounts;

public final class HostPromotion {
    /**
     * All eight parameters are Strings, so their order alone decides which field each value lands
     * in. A misordered call still compiles.
     */
    public HostPromotion(String sequenceNumber, String name, String type, String balance, String rate, String effectiveDate, String expiredDate, String terminationDate) {
        this.mSequenceNumber = sequenceNumber;
        this.mName = name;
        this.mType = type;
        this.mBalance = balance;
        this.mRate = rate;
        this.mEffectiveDate = effectiveDate;
        this.mExpiredDate = expiredDate;
        this.mTerminationDate = terminationDate;

    }

    public String getBalance() {
        return this.mBalance;
    }

    public String getEffectiveDate() {
        return this.mEffectiveDate;
    }

    public String getExpiredDate() {
        return this.mExpiredDate;
    }

    public String getName() {
        return this.mName;
    }

    public String getRate() {
        return this.mRate;
    }

    public String getSequenceNumber() {
        return this.mSequenceNumber;
    }

    public String getTerminationDate() {
        return this.mTerminationDate;
    }

    public String getType() {
        return this.mType;
    }

    @Override
    public String toString() {
        return "HostPromotion{mSequenceNumber=" + this.mSequenceNumber + ",mName=" + this.mName + ",mType=" + this.mType + ",mBalance=" + this.mBalance + ",mRate=" + this.mRate + ",mEffectiveDate=" + this.mEffectiveDate + ",mExpiredDate=" + this.mExpiredDate + ",mTerminationDate=" + this.mTerminationDate + "}";
    }

    public final String mSequenceNumber;
    public final String mName;
    public final String mType;
    public final String mBalance;
    public final String mRate;
    public final String mEffectiveDate;
    public final String mExpiredDate;
    public final String mTerminationDate;
}
