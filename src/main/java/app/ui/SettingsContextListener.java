/*
 * Context-available callback that asks its SettingsActivityBase to run inject() each time it
 * fires; the injected flag stops repeat injection.
 */
package app.ui;

import android.content.Context;

import app.context.ContextAction;

public final class SettingsContextListener implements ContextAction {

    public final SettingsActivityBase activity;

    public SettingsContextListener(SettingsActivityBase settingsActivityBase) {
        this.activity = settingsActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
