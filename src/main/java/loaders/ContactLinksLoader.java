/*
 * Runs a CursorLoader over the contacts provider's Data table for phone and email rows and turns
 * each row into a local P2P contact entry. Entries are kept in contactLinks under a key of the
 * contact lookup key and the number or address joined by "|". setContactLinks fills the same map
 * from entries a caller supplies, and each finished load replaces the whole map. A loader reset
 * sets it to null. The started flag is set when the loader is created.
 */
package loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;

import java.util.HashMap;

/** Loads the phone numbers and email addresses of the device contacts as P2P contact entries. */
public class ContactLinksLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * onLoadFinished reads these columns by index (1 lookup key, 2 MIME type, 3 value, 4
     * thumbnail, 5 display name), so reordering this array breaks it.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Data._ID,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI,
            ContactsContract.Data.DISPLAY_NAME
    };

    public final Context context;

    public final LoaderManager loaderManager;

    /**
     * Set in onCreateLoader; nothing in this class clears it again.
     */
    public boolean started;

    public HashMap<String, P2PContactEntry> contactLinks;

    public ContactLinksLoader(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    /**
     * Replaces any earlier map. For duplicate keys the last entry wins: two entries with lookup
     * "k" and token "x" leave only the second under "k|x".
     */
    public void setContactLinks(P2PContactEntry[] entries) {
        contactLinks = new HashMap<>();
        for (P2PContactEntry entry : entries) {
            contactLinks.put(entry.getLocalLookup() + "|" + entry.getContactTokenInfo(), entry);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        started = true;
        // The two placeholders are bound to the phone and email item types below; the null sort
        // order leaves row order to the provider.
        String selection = ContactsContract.Data.MIMETYPE + " IN (?, ?)";
        String[] selectionArgs = {
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        };
        return new CursorLoader(context, ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Rows are collected in a fresh map that is assigned at the end, so contactLinks is
        // swapped whole instead of changed while rows are read.
        HashMap<String, P2PContactEntry> links = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookup = cursor.getString(1);
                String value = cursor.getString(3);
                // DATA1 holds the number or address; rows without one are skipped.
                if (value == null || value.isEmpty()) {
                    continue;
                }
                boolean phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(2));
                P2PContactEntry entry = new P2PContactEntry();
                entry.setId("-1");
                entry.setLocalLookup(lookup);
                entry.setImageUri(cursor.getString(4));
                String displayName = cursor.getString(5);
                String first = displayName;
                String last = "";
                if (displayName != null) {
                    // Splits at the last space: "Ana Maria Silva" gives first "Ana Maria" and last
                    // "Silva". A name with no space, or a space only at index 0, stays whole as
                    // the first name with an empty last name. A null name leaves the first name
                    // null.
                    int space = displayName.lastIndexOf(' ');
                    if (space > 0) {
                        first = displayName.substring(0, space);
                        last = displayName.substring(space + 1);
                    }
                }
                entry.setFirstName(first);
                entry.setLastName(last);
                entry.setContactTokenInfo(value);
                // Any MIME type other than phone counts as email; the query selection admits only
                // these two.
                entry.setType(phone ? P2PContactTokenTypeEnum.PHONE_TOKEN : P2PContactTokenTypeEnum.EMAIL_TOKEN);
                entry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                // Same key form as setContactLinks, so a later row with the same contact and value
                // overwrites the earlier one.
                links.put(lookup + "|" + value, entry);
            }
        }
        contactLinks = links;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Null rather than empty, so readers must check for null after a reset and before the
        // first load.
        contactLinks = null;
    }
}
