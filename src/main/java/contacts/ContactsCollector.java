/*
 * Queries the phone-number rows of the contacts provider and delivers them to the callback as a
 * JSON array string of objects with name and phoneNumber. The Phone table has one row per number,
 * so a contact with two numbers gives two entries. The callback runs on whatever thread executes
 * run, and it always runs, with "[]" when the query returns no cursor.
 */
package contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the device's contacts with their phone numbers off the main thread and hands them to the page as JSON. */
public final class ContactsCollector implements Runnable {
    public final BridgeFragment fragment;
    public final Function1<String, Unit> callback;

    public ContactsCollector(BridgeFragment fragment, Function1<String, Unit> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONArray contacts = new JSONArray();
        ContentResolver resolver = fragment.requireContext().getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    // Column indexes 0 and 1 follow the projection order: display name, then
                    // number.
                    contact.put("name", cursor.getString(0));
                    contact.put("phoneNumber", cursor.getString(1));
                    contacts.put(contact);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including a JSONException that cuts the loop
                // short; the entries gathered up to that point are still delivered.
                cursor.close();
            }
        }
        callback.invoke(contacts.toString());
    }
}
