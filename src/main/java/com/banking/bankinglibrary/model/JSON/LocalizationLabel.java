package com.banking.bankinglibrary.model.JSON;

import java.util.HashMap;
import java.util.Locale;

/** A configured text in several languages, keyed by locale ("en_US", "es", ...). */
public class LocalizationLabel extends HashMap<String, String> {

    private static final String DEFAULT_LOCALE = "en_US";

    /** The text for the device's locale, else the English text, else any text there is. */
    public String getString() {
        return getStringForLocale(Locale.getDefault());
    }

    public String getStringForLocale(Locale locale) {
        if (locale != null) {
            String value = get(locale.toString());
            if (value == null) {
                value = get(locale.getLanguage());
            }
            if (value != null) {
                return value;
            }
        }
        String value = get(DEFAULT_LOCALE);
        if (value == null) {
            value = get("en");
        }
        if (value == null && !isEmpty()) {
            value = values().iterator().next();
        }
        return value;
    }
}
