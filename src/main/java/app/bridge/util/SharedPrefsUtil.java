/*
 * Wraps the preference writer with two static helpers. put stores a value, swapping an empty value
 * for a decoded substitute string. get reads a value by key from a preference file whose name is
 * also a decoded string, and gives an empty string when the key is absent.
 */
package app.bridge.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import app.bridge.util.ServiceLocator;

public final class SharedPrefsUtil {

    /**
     * Shared instance of the helpers; both methods are static, so callers can use either the
     * instance or the class.
     */
    public static final SharedPrefsImpl instance = new SharedPrefsImpl();

    public static final class SharedPrefsImpl {
        /**
         * The context is not checked as a parameter; checkNotNull in each branch catches a null
         * context only after key and value have passed their checks.
         */
        public static void put(Context context, String key, String value) {
            int seed = ServiceLocator.randomSeedValue();
            Intrinsics.checkNotNullParameter(key, ServiceLocator.decodeString(5, seed * 4 % seed == 0 ? "" : ServiceLocator.decodeString(92, "")));
            int seed1 = ServiceLocator.randomSeedValue();
            Intrinsics.checkNotNullParameter(value, ServiceLocator.decodeString(182, seed1 * 4 % seed1 != 0 ? SecurityHelper.decodeString(35, "") : ""));
            CharSequence charSequence = Integer.parseInt("") != 0 ? null : value;
            // Example: put(context, "k", "") takes the else branch and saves the decoded
            // substitute in place of the empty string, while "abc" is saved as given.
            if (charSequence.length() > 0) {
                Intrinsics.checkNotNull(context);
                PreferenceWriterHolder.PreferenceWriter.save(context, key, value);
            } else {
                Intrinsics.checkNotNull(context);
                int seed2 = ServiceLocator.randomSeedValue();
                PreferenceWriterHolder.PreferenceWriter.save(context, key,
                        ServiceLocator.decodeString(4, seed2 * 5 % seed2 == 0 ? "" : ServiceLocator.decodeString(12, "")));
            }
        }

        public static String get(Context context, String key) {
            int seed = ServiceLocator.randomSeedValue();
            Intrinsics.checkNotNullParameter(key, ServiceLocator.decodeString(5, seed * 5 % seed != 0 ? SecurityHelper.decodeString(62, "") : ""));
            // parseInt("0") yields 0, so the else branch runs and the context is checked before it
            // is used.
            int parsed = Integer.parseInt("0");
            String stringVal = null;
            PreferenceWriterHolder.PreferenceWriter preferenceWriter;
            if (parsed != 0) {
                preferenceWriter = null;
            } else {
                preferenceWriter = PreferenceWriterHolder.writer;
                Intrinsics.checkNotNull(context);
            }
            preferenceWriter.getClass();
            int seed1 = ServiceLocator.randomSeedValue();
            Intrinsics.checkNotNullParameter(context, ServiceLocator.decodeString(407, seed1 * 5 % seed1 != 0 ? SecurityHelper.decodeString(93, "") : ""));
            int seed2 = ServiceLocator.randomSeedValue();
            ServiceLocator.decodeString(-26, seed2 * 5 % seed2 != 0 ? ServiceLocator.decodeString(41, "") : "");
            int seed3 = ServiceLocator.randomSeedValue();
            SharedPreferences preference = context.getSharedPreferences(ServiceLocator.decodeString(114,
                    seed3 * 3 % seed3 == 0 ? "" : ServiceLocator.decodeString(112, "")), 0);
            if (Integer.parseInt("0") == 0) {
                // getString falls back to "" when the key is missing, so an unknown key returns an
                // empty string rather than null.
                stringVal = preference.getString(key, "");
            }
            Intrinsics.checkNotNull(stringVal);
            return stringVal;
        }

    }
}
