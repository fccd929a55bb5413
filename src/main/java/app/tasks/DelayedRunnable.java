package app.tasks;

import org.json.JSONObject;

import contacts.ContactsController;

/** Deferred reply of a bridge; kind 2 hands a contacts reply to the page callback. */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DelayedRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ContactsController bridge = (ContactsController) target;
            bridge.callback.invoke(((JSONObject) payload).toString());
        }
    }
}
