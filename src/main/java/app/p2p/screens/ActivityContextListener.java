/*
 * Context-available callback that triggers the host activity's one-time injection as soon as a
 * Context exists.
 */
package app.p2p.screens;

import android.content.Context;

import app.context.ContextAction;

public final class ActivityContextListener implements ContextAction {
    public final InjectableActivity host;

    public ActivityContextListener(InjectableActivity injectableActivity) {
        this.host = injectableActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.host.inject();
    }
}
