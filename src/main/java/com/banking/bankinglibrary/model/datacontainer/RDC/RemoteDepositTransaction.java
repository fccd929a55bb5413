/*
 * Maps one rdcTransaction element onto raw strings, two nested DepositAmount objects and an image
 * flag. It turns the status and date strings into an enum and a Date only when asked. Both
 * conversions return null instead of throwing, so callers treat null as unknown. Both classes
 * implement Serializable, so the object can be serialized with its nested amounts.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One remote deposit of the history, passed between screens as an extra. */
@Root(name = "rdcTransaction", strict = false)
public class RemoteDepositTransaction implements Serializable {

    /** An amount of the deposit. */
    @Root(strict = false)
    public static class DepositAmount implements Serializable {

        /**
         * Kept as text exactly as received; no number or currency parsing happens here.
         */
        @Element(name = "amount", required = false)
        private String amount;

        public String getAmount() {
            return amount;
        }
    }

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "reference", required = false)
    private String reference;

    @Element(name = "accountDescription", required = false)
    private String accountDescription;

    @Element(name = "displayAccountNumber", required = false)
    private String displayAccountNumber;

    @Element(name = "channelType", required = false)
    private String channelType;

    @Element(name = "notes", required = false)
    private String notes;

    @Element(name = "status", required = false)
    private String status;

    @Element(name = "transactionDate", required = false)
    private String transactionDate;

    /**
     * Submitted and current amounts are separate nested elements, each with its own amount child,
     * and either can be null.
     */
    @Element(name = "submittedAmount", required = false)
    private DepositAmount submittedAmount;

    @Element(name = "currentAmount", required = false)
    private DepositAmount currentAmount;

    /**
     * A primitive boolean, so a missing hasImage element reads as false.
     */
    @Element(name = "hasImage", required = false)
    private boolean hasImage;

    public String getId() {
        return id;
    }

    public String getReference() {
        return reference;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public String getDisplayAccountNumber() {
        return displayAccountNumber;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getNotes() {
        return notes;
    }

    public RemoteDepositStatus getStatus() {
        if (status == null) {
            return null;
        }
        try {
            // Trims and uppercases with Locale.US before matching the constant name, so "
            // Held_For_Review " becomes HELD_FOR_REVIEW.
            return RemoteDepositStatus.valueOf(status.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // Unknown status text yields null instead of an IllegalArgumentException.
            return null;
        }
    }

    /** The deposit date (sent as yyyy-MM-dd), or null when missing or unreadable. */
    public Date getTransactionDate() {
        if (transactionDate == null) {
            return null;
        }
        try {
            // A new formatter per call means no SimpleDateFormat instance, which is not
            // thread-safe, is shared. It is lenient by default, so an out-of-range month rolls
            // into the next year. parse reads only a leading match, so trailing text is ignored.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(transactionDate);
        } catch (ParseException e) {
            // Only text with no readable yyyy-MM-dd prefix lands here.
            return null;
        }
    }

    public DepositAmount getSubmittedAmount() {
        return submittedAmount;
    }

    public DepositAmount getCurrentAmount() {
        return currentAmount;
    }

    public boolean isHasImage() {
        return hasImage;
    }
}
