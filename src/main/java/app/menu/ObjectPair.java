/*
 * Holds two arbitrary values as a mutable pair with value-based equality, hashing and a printed
 * form. equals and hashCode both use first and second. toString writes a decoded prefix, the first
 * value, a decoded separator, the second value and a closing parenthesis, in that order.
 */
package app.menu;

import decode.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import text.TextDecoder;

public final class ObjectPair {
    public Object first;
    public Object second;

    /**
     * Ignores its int argument; both values stay at their default of null.
     */
    public ObjectPair(int mask) {
    }

    public ObjectPair() {
        this.first = null;
        this.second = null;
    }

    /**
     * Two pairs are equal when both positions match under Intrinsics.areEqual, which counts two
     * nulls as equal and otherwise uses the first value's equals.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof ObjectPair)) {
            return false;
        }
            ObjectPair that = Integer.parseInt("") != 0 ? null : (ObjectPair) other;
            if (Intrinsics.areEqual(this.first, that.first)) {

            } else {
                return false;
            }

            if (Intrinsics.areEqual(this.second, that.second)) {

            } else {
                return false;
            }
            return true;

    }

    /**
     * Computes h(first) * 31 + h(second), with h(null) = 0. Example: first "a" (97) and second "b"
     * (98) give 97 * 31 + 98 = 3105; with second null the result is 3007.
     */
    @Override
    public int hashCode() {
        Object value = this.first;

        int result = (value == null ? 0 : value.hashCode()) * 31;
        value = this.second;
        result += (value == null ? 0 : value.hashCode());
        return result;
    }

    // Joins both values with obfuscated labels decoded on the fly.
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int flag = Integer.parseInt("");
        int seedFactor = 1;
        int prefixMode;
        int prefixKey;
        if (flag != 0) {
            prefixMode = 6;
            prefixKey = 1;
        } else {
            prefixKey = 29;
            prefixMode = 8;
        }
        int prefixSeed;
        int prefixFactor;
        int prefixDivisor;
        if (prefixMode != 0) {
            prefixSeed = StringDecoder.seed();
            prefixFactor = 2;
            prefixDivisor = prefixSeed;
        } else {
            prefixSeed = 1;
            prefixDivisor = 1;
            prefixFactor = 1;
        }
        // On the branch that skips the zero flag, the prefix key is 29. The empty string is chosen
        // when prefixSeed * 2 is an exact multiple of prefixSeed, and a zero seed throws
        // ArithmeticException.
        String prefix = StringDecoder.decode(prefixKey,
                prefixSeed * prefixFactor % prefixDivisor == 0 ? ""
                : StringDecoder.decode(44, ""));
        int firstFlag = Integer.parseInt("");
        Object secondPart = null;
        int firstMode;
        String firstDigits;
        Object firstPart;
        if (firstFlag != 0) {
            firstMode = 10;
            firstDigits = "";
            firstPart = null;
        } else {
            builder.append(prefix);
            firstPart = first;
            firstDigits = "";
            firstMode = 4;
        }
        int separatorTerm = 0;
        int separatorTerm2;
        if (firstMode != 0) {
            // StringBuilder.append(Object) writes null as the text null, so a missing first value
            // still prints.
            builder.append(firstPart);
            separatorTerm = 59;
            separatorTerm2 = 11;
            firstDigits = "";
        } else {
            separatorTerm2 = 0;
        }
        int separatorSeed;
        int separatorKey;
        if (Integer.parseInt(firstDigits) != 0) {
            separatorSeed = 1;
            separatorKey = 1;
        } else {
            separatorSeed = StringDecoder.seed();
            // On the branch that appends the first value, the separator key is 59 * 11 = 649.
            separatorKey = separatorTerm * separatorTerm2;
            seedFactor = separatorSeed;
        }
        String separator = StringDecoder.decode(separatorKey, seedFactor * 4 % separatorSeed != 0 ? TextDecoder.decode(84, "") : "");
        if (Integer.parseInt("") == 0) {
            builder.append(separator);
            secondPart = second;
        }
        // secondPart starts as null and is only replaced on the branch that appends the separator,
        // so the text null is printed otherwise.
        return builder.append(secondPart).append(')').toString();

    }
}
