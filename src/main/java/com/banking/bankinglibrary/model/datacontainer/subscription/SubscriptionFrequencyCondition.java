/*
 * Groups the enums and helpers that describe a repeating transfer. They cover weekday and
 * frequency choices with display text, how the repetition ends, and conversion between a day
 * number and its ordinal form.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

/** How often a scheduled transfer repeats, on which day, and when it ends. */
public class SubscriptionFrequencyCondition {

    /**
     * Only Monday to Friday are listed, and toString gives the display name.
     */
    public enum DayOfWeek {
        MONDAY("Monday"), TUESDAY("Tuesday"), WEDNESDAY("Wednesday"), THURSDAY("Thursday"), FRIDAY("Friday");

        public final String value;

        DayOfWeek(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Each frequency pairs a key, spelled like its constant, with display text that toString
     * returns.
     */
    public enum RepeatFrequency {
        ONETIME("ONETIME", "One time"),
        DAILY("DAILY", "Daily"),
        WEEKLY("WEEKLY", "Weekly"),
        BIWEEKLY("BIWEEKLY", "Every two weeks"),
        EVERY4WEEKS("EVERY4WEEKS", "Every four weeks"),
        EVERY8WEEKS("EVERY8WEEKS", "Every eight weeks"),
        MONTHLY("MONTHLY", "Monthly"),
        MONTHLYTWICE("MONTHLYTWICE", "Twice a month"),
        QUARTERLY("QUARTERLY", "Quarterly"),
        SEMIANNUALLY("SEMIANNUALLY", "Twice a year"),
        ANNUALLY("ANNUALLY", "Yearly");

        public final String key;
        public final String value;

        RepeatFrequency(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Matches the key ignoring case. Null or unknown input falls back to ONETIME rather than
         * failing, and frequencyFromValue does the same for display text.
         */
        public static RepeatFrequency frequencyFromKey(String key) {
            for (RepeatFrequency frequency : values()) {
                if (frequency.key.equalsIgnoreCase(key)) {
                    return frequency;
                }
            }
            return ONETIME;
        }

        public static RepeatFrequency frequencyFromValue(String value) {
            for (RepeatFrequency frequency : values()) {
                if (frequency.value.equalsIgnoreCase(value)) {
                    return frequency;
                }
            }
            return ONETIME;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * value is the constant's own name, so SUBSCRIPTION_LIFETYPE_ENDDATE.value is that same
     * string.
     */
    public enum RepeatFrequencyLifeType {
        SUBSCRIPTION_LIFETYPE_NO_ENDDATE, SUBSCRIPTION_LIFETYPE_ENDDATE, SUBSCRIPTION_LIFETYPE_TRANSACTIONS;

        public final String value = name();
    }

    /** 1 gives "1st", 2 "2nd", 3 "3rd", 11 "11th", 22 "22nd". */
    public static String dayOfMonthToString(int day) {
        String suffix;
        // Checks the last two digits first so that 11, 12 and 13 take th. For example, 112 gives
        // 112 % 100 = 12 and so 112th, while 22 falls through to 22 % 10 = 2 and gets nd; zero
        // gives 0th.
        if (day % 100 >= 11 && day % 100 <= 13) {
            suffix = "th";
        } else {
            switch (day % 10) {
                case 1: suffix = "st"; break;
                case 2: suffix = "nd"; break;
                case 3: suffix = "rd"; break;
                default: suffix = "th"; break;
            }
        }
        return day + suffix;
    }

    /** "22nd" gives "22". */
    public static String stringToDayOfMonth(String text) {
        if (text == null) {
            return "";
        }
        // Drops every non-digit character, so text with no digits gives an empty string.
        return text.replaceAll("[^0-9]", "");
    }
}
