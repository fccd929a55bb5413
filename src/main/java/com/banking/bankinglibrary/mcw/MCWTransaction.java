/*
 * Holds one withdrawal's inputs, all fixed at construction, plus an OAuth2 token that is the only
 * mutable part and starts null until set later. The object is Serializable, so it can be passed
 * whole between components.
 */
package com.banking.bankinglibrary.mcw;

import java.io.Serializable;
import java.util.Locale;

/** One mobile cash withdrawal at an ATM: the scanned interaction, the staged amount and the token. */
public class MCWTransaction implements Serializable {
    /**
     * Keeping this value fixed lets stored instances still deserialize, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String interactionId;
    private final String atmId;
    private final String transactionId;
    private final float amount;
    private final boolean printReceipt;
    private final Locale locale;
    /**
     * This token is not final and is not set by the constructor, so it stays null until
     * setOAuth2Token is called.
     */
    private String oAuth2Token;

    public MCWTransaction(String interactionId, String atmId, String transactionId, float amount,
            boolean printReceipt, Locale locale) {
        this.interactionId = interactionId;
        this.atmId = atmId;
        this.transactionId = transactionId;
        this.amount = amount;
        this.printReceipt = printReceipt;
        this.locale = locale;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getAtmId() {
        return atmId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public float getAmount() {
        return amount;
    }

    /** The amount as the interaction request sends it, two decimals in the transaction's locale. */
    public String getFormattedAmount() {
        // A null locale falls back to US formatting. For example, 20.5 gives "20.50" under US but
        // "20,50" under a German locale, so the locale decides the decimal separator that is sent.
        return String.format(locale != null ? locale : Locale.US, "%.2f", amount);
    }

    public boolean isPrintReceipt() {
        return printReceipt;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getOAuth2Token() {
        return oAuth2Token;
    }

    public void setOAuth2Token(String oAuth2Token) {
        this.oAuth2Token = oAuth2Token;
    }
}
