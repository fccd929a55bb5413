/*
 * Declares the contact calls that page script can make; getContacts may throw ParseException or
 * JSONException back to its caller.
 */
package contacts;

import android.webkit.JavascriptInterface;

import java.text.ParseException;

import org.json.JSONException;

public interface ContactsBridge {

    @JavascriptInterface
    void getContacts() throws ParseException, JSONException;

    @JavascriptInterface
    void getOneContact();
}
