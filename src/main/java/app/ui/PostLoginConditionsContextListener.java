/*
 * Context-available callback that asks its PostLoginConditionsActivityBase to run inject() each
 * time it fires; the activity's flag stops a second injection.
 */
package app.ui;

import android.content.Context;

import app.context.ContextAction;

public final class PostLoginConditionsContextListener implements ContextAction {

    public final PostLoginConditionsActivityBase activity;

    public PostLoginConditionsContextListener(PostLoginConditionsActivityBase postLoginConditionsActivityBase) {
        this.activity = postLoginConditionsActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
