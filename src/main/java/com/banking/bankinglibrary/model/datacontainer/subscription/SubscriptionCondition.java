/*
 * Holds an alert condition as three public strings and passes it between Android components as a
 * Parcelable. Equality and the hash code cover all three fields, so two conditions with the same
 * key, operator and value are equal. Changing value through setValue or the public field changes
 * the hash of an object already held in a hash-based collection.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/** The condition of an alert: the entry key it tests, the comparison and the threshold value. */
public class SubscriptionCondition implements Parcelable {
    public String key;
    public String operator;
    public String value;

    public SubscriptionCondition(String key, String operator, String value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }

    /**
     * Copies without failing on null: a null condition gives null, and otherwise the result is a
     * new object with the same three strings.
     */
    public static SubscriptionCondition copy(SubscriptionCondition condition) {
        return condition == null ? null : new SubscriptionCondition(condition.key, condition.operator, condition.value);
    }

    public String getKey() {
        return key;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubscriptionCondition)) return false;
        SubscriptionCondition that = (SubscriptionCondition) o;
        return java.util.Objects.equals(key, that.key) && java.util.Objects.equals(operator, that.operator)
                && java.util.Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, operator, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes key, operator and value in that order. createFromParcel reads them back as
     * constructor arguments, relying on Java's left-to-right evaluation, so both sides must keep
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(operator);
        dest.writeString(value);
    }

    public static final Creator<SubscriptionCondition> CREATOR = new Creator<SubscriptionCondition>() {
        @Override
        public SubscriptionCondition createFromParcel(Parcel in) {
            return new SubscriptionCondition(in.readString(), in.readString(), in.readString());
        }

        @Override
        public SubscriptionCondition[] newArray(int size) {
            return new SubscriptionCondition[size];
        }
    };
}
