package tasks;

import org.json.JSONObject;

import contacts.ContactsController;

/** Deferred bridge reply selected by tag; tag 3 hands a picked contact to the contacts bridge's page callback. */
public final class TaggedRunnable implements Runnable {
    public final int tag;
    public final Object target;
    public final Object payload;

    public TaggedRunnable(int tag, Object target, Object payload) {
        this.tag = tag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (tag == 3) {
            ((ContactsController) target).callback.invoke(((JSONObject) payload).toString());
        }
    }
}
