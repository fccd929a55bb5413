/*
 * Holds one business date entry as raw text and turns its dates into Date objects or display
 * strings on demand. Each Date getter parses the stored yyyy-MM-dd text again on every call, and
 * the display getters then format that result as MMM dd, yyyy. A missing or unparseable value
 * becomes null from the Date getters and an empty string from the display getters.
 */
package com.banking.bankinglibrary.model.datacontainer.BusinessDate;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A bill-pay business date: when a payment sent on a day is expected to arrive. */
@Root(name = "businessDate", strict = false)
public class BusinessDate implements Serializable {
    @Element(required = false) private String fundingAccountId;
    @Element(required = false) private String paymentDate;
    @Element(required = false) private String expectedDeliveryDate;
    @Element(required = false) private String label;

    /**
     * Needed so the XML reader can create the object before it fills the fields.
     */
    public BusinessDate() {
    }

    /**
     * Builds an entry whose funding account and label stay null; both dates must be yyyy-MM-dd
     * text for the getters to give a Date.
     */
    public BusinessDate(String paymentDate, String expectedDeliveryDate) {
        this.paymentDate = paymentDate;
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    public String getFundingAccountId() { return fundingAccountId; }
    public Date getPaymentDate() { return parse(paymentDate); }
    public String getLabel() { return label; }

    public Date getExpectedDeliveryDate() {
        return parse(expectedDeliveryDate);
    }

    /**
     * Returns the same value as getPaymentDate.
     */
    public Date getDate() {
        return parse(paymentDate);
    }

    /** The payment date as the payment forms keep it ("MMM dd, yyyy"). */
    public String getDisplayFormat() {
        return display(getPaymentDate());
    }

    /** The expected delivery date in the same form. */
    public String getDeliveryDisplayFormat() {
        return display(getExpectedDeliveryDate());
    }

    private static String display(Date date) {
        // Locale.US keeps the month abbreviations in English whatever the device locale is.
        return date == null ? "" : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not safe to share between
     * threads; a ParseException yields null instead of propagating.
     */
    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
