/*
 * Writes one string into the app's SharedPreferences under a given key, after checking that the
 * context, key and value are not null.
 */
package app.bridge.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import app.bridge.util.ServiceLocator;

public final class PreferenceWriterHolder {
    /**
     * Shared instance of the writer; save is static, so calls do not need it.
     */
    public static final PreferenceWriter writer = new PreferenceWriter();


    public static final class PreferenceWriter {

        public static void save(Context context, String key, String value) {
            int seed = ServiceLocator.randomSeedValue();
            // Each null check uses a decoded parameter name as its message, so a null argument
            // fails before the preferences file is opened.
            Intrinsics.checkNotNullParameter(context, ServiceLocator.decodeString(2337, seed * 5 % seed == 0 ? "" : ServiceLocator.decodeString(121, "")));
            int seed1 = ServiceLocator.randomSeedValue();
            Intrinsics.checkNotNullParameter(key, ServiceLocator.decodeString(615, seed1 * 4 % seed1 == 0 ? "" : SecurityHelper.decodeString(21, "")));
            int seed2 = ServiceLocator.randomSeedValue();
            Intrinsics.checkNotNullParameter(value, ServiceLocator.decodeString(28, seed2 * 5 % seed2 == 0 ? "" : ServiceLocator.decodeString(4, "")));
            int seed3 = ServiceLocator.randomSeedValue();
            // The file name comes from a decoded string; mode 0 is Context.MODE_PRIVATE, so the
            // file is private to the app.
            SharedPreferences preferences = context.getSharedPreferences(ServiceLocator.decodeString(30,
                    seed3 * 4 % seed3 == 0 ? "" : SecurityHelper.decodeString(121, "")), 0);
            String flag = "";
            int parsed = Integer.parseInt("");
            SharedPreferences.Editor editor = null;
            int step;
            String pendingFlag;
            SharedPreferences.Editor newEditor;
            if (parsed != 0) {
                step = 15;
                pendingFlag = "";
                newEditor = null;
            } else {
                newEditor = preferences.edit();
                pendingFlag = "";
                step = 10;
            }
            if (step != 0) {
                // putString replaces any value already stored under the same key.
                newEditor.putString(key, value);
                editor = newEditor;
            } else {
                flag = pendingFlag;
            }
            if (Integer.parseInt(flag) == 0) {
                editor.apply();
            }
            editor.commit();
        }
    }
}
