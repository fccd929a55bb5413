/*
 * Describes one transaction. Simple XML fills it from a transaction element, or the full
 * constructor fills it, which is how TransactionHistoryHandler converts core service models.
 * Fields are written only at construction or parse time. Getters expose them, and helper methods
 * test whether image identifiers are present and turn the date text into a Date.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One transaction of an account's history (from the XML gateway or the epoxy service). */
@Root(name = "transaction", strict = false)
public class HistoryItem implements Serializable {
    @Element(name = "acctId", required = false) private String accountId;
    /**
     * A primitive double, so a missing element leaves 0.0. TransactionHistoryHandler shows its
     * absolute value and takes the direction from creditTransaction.
     */
    @Element(required = false) private double amount;
    @Element(required = false) private String amountToPrincipal;
    @Element(required = false) private String amountToInterest;
    @Element(required = false) private String checkImageIdentifier;
    @Element(required = false) private String checkNumber;
    /**
     * Missing boolean elements leave false, so an item without creditTransaction or pending is
     * shown as a debit that is not pending.
     */
    @Element(required = false) private boolean creditTransaction;
    @Element(required = false) private String depositSlipIdentifier;
    @Element(required = false) private String description;
    @Element(required = false) private String displayDescription;
    @Element(required = false) private boolean pending;
    @Element(required = false) private String transactionDate;
    @Element(required = false) private String ledgerBalance;

    /**
     * Simple XML creates the object through this empty constructor before it sets fields by
     * reflection.
     */
    public HistoryItem() {
    }

    /**
     * Takes every field in declaration order. amountToPrincipal, amountToInterest and
     * ledgerBalance arrive as text, which getEpoxyTransactionHistoryResponse produces from doubles
     * with String.valueOf.
     */
    public HistoryItem(String accountId, double amount, String amountToPrincipal, String amountToInterest,
                       String checkImageIdentifier, String checkNumber, boolean creditTransaction,
                       String depositSlipIdentifier, String description, String displayDescription,
                       boolean pending, String transactionDate, String ledgerBalance) {
        this.accountId = accountId;
        this.amount = amount;
        this.amountToPrincipal = amountToPrincipal;
        this.amountToInterest = amountToInterest;
        this.checkImageIdentifier = checkImageIdentifier;
        this.checkNumber = checkNumber;
        this.creditTransaction = creditTransaction;
        this.depositSlipIdentifier = depositSlipIdentifier;
        this.description = description;
        this.displayDescription = displayDescription;
        this.pending = pending;
        this.transactionDate = transactionDate;
        this.ledgerBalance = ledgerBalance;
    }

    public String getAccountId() { return accountId; }
    public double getAmount() { return amount; }
    public String getAmountToPrincipal() { return amountToPrincipal; }
    public String getAmountToInterest() { return amountToInterest; }
    public String getCheckImageIdentifier() { return checkImageIdentifier; }
    public String getCheckNumber() { return checkNumber; }
    public boolean isCreditTransaction() { return creditTransaction; }
    public String getDepositSlipIdentifier() { return depositSlipIdentifier; }
    public String getDescription() { return description; }
    public String getDisplayDescription() { return displayDescription; }
    public boolean isPending() { return pending; }
    public String getTransactionDate() { return transactionDate; }
    public String getLedgerBalance() { return ledgerBalance; }

    /**
     * An empty identifier counts as no image, the same as null; getCheckList in the handler picks
     * items by this test.
     */
    public boolean hasCheckImage() {
        return checkImageIdentifier != null && !checkImageIdentifier.isEmpty();
    }

    /**
     * Same rule as hasCheckImage: a null or empty identifier means no slip image.
     */
    public boolean hasDepositSlipImage() {
        return depositSlipIdentifier != null && !depositSlipIdentifier.isEmpty();
    }

    /**
     * Tries three patterns in order with Locale.US and returns the first that parses.
     * parse(String) stops once the pattern is used up and ignores trailing text, so the longer
     * patterns must come first; with the date-only pattern first, every time would be dropped. A
     * value with a space between date and time fails the first pattern and matches the second, and
     * a bare date falls through to the third.
     */
    public Date getParsedTransactionDate() {
        // Null text gives the current time instead of null.
        if (transactionDate == null) {
            return new Date();
        }
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String format : formats) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(transactionDate);
            } catch (ParseException ignored) {
            }
        }
        // Text that matches no pattern also gives the current time.
        return new Date();
    }
}
