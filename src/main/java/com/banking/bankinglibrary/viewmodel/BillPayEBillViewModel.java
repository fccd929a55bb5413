/*
 * Copies an e-bill's fields into final strings at construction, leaving them all null when the
 * e-bill is null, and parses its "yyyy-MM-dd" due date to format it or compare it with today.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Display values of an e-bill. */
public class BillPayEBillViewModel {

    public enum EBillStatus { UNPAID, PAID, FILED_MARKED_PAID, OVERDUE }

    public final EBill eBill;
    public final String billId;
    /** The e-bill's minimum due amount; the e-bill screen's Minimum row reads it under this name. */
    public final String payeeName;
    public final String dueDate;
    public final String status;

    public BillPayEBillViewModel(EBill eBill) {
        this.eBill = eBill;
        this.billId = eBill == null ? null : eBill.getBillId();
        this.payeeName = eBill == null ? null : eBill.getMinDueAmount();
        this.dueDate = eBill == null ? null : eBill.getDueDate();
        this.status = eBill == null ? null : eBill.getPaymentStatus();
    }

    public final boolean isEmpty() {
        return eBill == null;
    }

    public final boolean isOverdue() {
        Date due = parse(dueDate);
        // Today is formatted and parsed again to drop the time of day, so a bill due today is not
        // before today and is not overdue; the status must also equal UNPAID, ignoring case.
        Date today = parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        return due != null && today != null && due.before(today) && EBillStatus.UNPAID.toString().equalsIgnoreCase(status);
    }

    /**
     * Text that does not parse, including null or empty, is returned unchanged.
     */
    public static String formatDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(parsed);
    }

    public static String formatDueDate(String date) {
        return formatDate(date);
    }

    /**
     * Null, empty or unparseable text gives null, which makes isOverdue false.
     */
    private static Date parse(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
