/*
 * Handles a contact-picker result: for index 3 it reads the picked contact's display name and
 * passes it as a JSON object to the ContactsController held in target. Every other index ignores
 * the result.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import contacts.ContactsController;

import org.json.JSONException;
import org.json.JSONObject;

/** Activity-result callback selected by index; index 3 answers the contacts bridge with the picked contact. */
public final class IndexedResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object target;
    public final int index;

    public IndexedResultCallback(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (index != 3) {
            return;
        }
        // Throws ClassCastException unless target is a ContactsController.
        ContactsController bridge = (ContactsController) target;
        // A result other than RESULT_OK, or one with no intent or no contact URI, ends here with
        // no reply.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) {
            return;
        }
        Uri contactUri = result.getData().getData();
        Cursor cursor = bridge.fragment.requireContext().getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                JSONObject contact = new JSONObject();
                // Column 0 is DISPLAY_NAME, the only column requested, so the reply is {"name":
                // "..."}; an empty cursor sends no reply.
                contact.put("name", cursor.getString(0));
                bridge.replyDelayed(contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closed on every path once the query returned a cursor, including after a
            // JSONException.
            cursor.close();
        }
    }
}
