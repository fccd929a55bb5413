/*
 * Holds one switch, false when the data does not set it.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** Web view behaviour switches. */
public class WebViewConfiguration {

    private boolean nonFatalErrorsCheckEnabled;

    public boolean isNonFatalErrorsCheckEnabled() {
        return nonFatalErrorsCheckEnabled;
    }
}
