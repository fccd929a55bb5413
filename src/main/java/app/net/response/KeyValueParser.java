/*
 * Splits comma-separated key=value pairs into parsedValues for subclasses to read; parse itself
 * returns null.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import http.HttpResponse;

import java.util.HashMap;

public abstract class KeyValueParser extends XmlResponseParser {
    public final HashMap parsedValues = new HashMap();
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        String responseValues = new String(response.body);
        String[] byComma = responseValues.split(", ");
        String[] byEqual;
        for(String nextValue : byComma) {
            // Limit 2 keeps any later '=' in the value, and quotes at either end are stripped:
            // a="b=c" gives a → b=c; a pair without '=' maps to "".
            byEqual = nextValue.split("=", 2);
            parsedValues.put(byEqual[0], byEqual.length == 1 ? "" : byEqual[1].replaceAll("^\"|\"$", "").trim());
        }
        return null;
    }
}
