/*
 * Parses an XML body into one field-name-to-text map per record element in a single pass of a pull
 * parser. A start tag matching the record name (ignoring case) opens a new map. Any other start
 * tag becomes the current field, and its trimmed text is stored under that name. The record's end
 * tag appends the map, so records keep document order.
 */
package app.model;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A quick balance accounts response: {@code <accounts><account>…</account></accounts>}, each account as field name to text. */
public final class AccountsResponse {

    /**
     * One map per account element, keys in the order the fields appeared.
     */
    public final List<Map<String, String>> accounts;

    private AccountsResponse(List<Map<String, String>> accounts) {
        this.accounts = accounts;
    }

    public static AccountsResponse parse(String body) throws Exception {
        return new AccountsResponse(parseRecords(body, "account"));
    }

    /** The child elements of each {@code record} element, by name, in document order. */
    static List<Map<String, String>> parseRecords(String body, String record) throws Exception {
        List<Map<String, String>> records = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(body));
        Map<String, String> current = null;
        String field = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Matched ignoring case, so <Account> also opens a record.
                if (record.equalsIgnoreCase(parser.getName())) {
                    current = new LinkedHashMap<>();
                } else {
                    field = parser.getName();
                }
            } else if (event == XmlPullParser.TEXT && current != null && field != null) {
                // Text outside a record is ignored, and so is whitespace-only indentation, which
                // trims to empty; a repeated field keeps its last text.
                String text = parser.getText().trim();
                if (!text.isEmpty()) {
                    current.put(field, text);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (record.equalsIgnoreCase(parser.getName()) && current != null) {
                    records.add(current);
                    current = null;
                }
                // Every end tag clears the field, so text after </balance> is not stored under
                // balance.
                field = null;
            }
        }
        return records;
    }
}
