/*
 * Gets the application context from PreferenceStore.
 */
package app.core;

import android.content.Context;

import app.common.PreferenceStore;

/** The running application's context. */
public final class AppContext {
    private AppContext() {
    }

    public static Context get() { return PreferenceStore.appContext(); }
}
