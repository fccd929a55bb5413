/*
 * Copies a Payment into final display fields at construction, so later changes to the Payment do
 * not reach those fields. The status text is turned into a PaymentStatus, falling back to UNKNOWN,
 * and that status's string resource becomes the status label. The date methods parse the
 * "yyyy-MM-dd" payment date again on each call, format it as "MMM dd, yyyy", and build a
 * month-and-year header for payments not yet sent.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Display values of one bill payment. */
public class BillPaymentViewModel {

    /**
     * parseStatus matches constant names against the payment's status text, ignoring case.
     */
    public enum PaymentStatus {
        SCHEDULED(R.string.bill_pay_status_scheduled),
        PENDING(R.string.bill_pay_status_pending),
        IN_PROCESS(R.string.bill_pay_status_in_process),
        SENT(R.string.bill_pay_status_sent),
        COMPLETED(R.string.bill_pay_status_completed),
        UNKNOWN(R.string.bill_pay_delivery_method_unknown);

        private final int stringResId;

        PaymentStatus(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }
    }

    public final Payment payment;
    public final String paymentId;
    public final String payeeId;
    public final String payeeName;
    public final String payeeNickName;
    public final String billId;
    public final String eBillId;
    public final String amount;
    public final String paymentDate;
    public final String fundingAccountId;
    public final String fromAccount;
    public final String memo;
    public final String confirmationNumber;
    public final String paymentType;
    public final String deliveryMethodText;
    public final Address checkAddress;
    public final PaymentStatus paymentStatus;
    public final String status;
    public final String statusText;

    /**
     * The payment must not be null. A missing funding account id becomes an empty string, and
     * status and statusText hold the same label.
     */
    public BillPaymentViewModel(Payment payment) {
        this.payment = payment;
        this.paymentId = payment.getPaymentId();
        this.payeeId = payment.getPayeeId();
        this.payeeName = payment.getPayeeName();
        this.payeeNickName = payment.getPayeeNickName();
        this.billId = payment.getBillId();
        this.eBillId = payment.getBillId();
        this.amount = payment.getAmount();
        this.paymentDate = payment.getPaymentDate();
        this.fundingAccountId = payment.getFundingAccountId() == null ? "" : payment.getFundingAccountId();
        this.fromAccount = payment.getFundingAccountName();
        this.memo = payment.getMemo();
        this.confirmationNumber = payment.getConfirmationNumber();
        this.paymentType = getPaymentType(payment);
        this.deliveryMethodText = payment.getDeliveryMethod();
        this.checkAddress = payment.getAddress();
        this.paymentStatus = parseStatus(payment.getPaymentStatus());
        this.status = com.banking.bankinglibrary.utils.Utils.getStringResource(paymentStatus.getStringResId());
        this.statusText = status;
    }

    /**
     * Returns the literal constant name "UNKNOWN" when the delivery method is null or empty,
     * otherwise the method text unchanged.
     */
    public static String getPaymentType(Payment payment) {
        String method = payment.getDeliveryMethod();
        return method == null || method.isEmpty() ? PaymentStatus.UNKNOWN.toString() : method;
    }

    /**
     * "in_process" gives IN_PROCESS, while "IN PROCESS", null or any unknown text gives UNKNOWN.
     */
    private static PaymentStatus parseStatus(String value) {
        if (value != null) {
            for (PaymentStatus status : PaymentStatus.values()) {
                if (status.name().equalsIgnoreCase(value)) {
                    return status;
                }
            }
        }
        return PaymentStatus.UNKNOWN;
    }

    /**
     * Replaces underscores with spaces and capitalises only the first letter, so "IN_PROCESS"
     * gives "In process"; an empty name would throw at charAt(0).
     */
    private static String readable(String name) {
        String text = name.replace('_', ' ').toLowerCase(Locale.US);
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Parsed again on every call; a null or unparseable payment date gives null.
     */
    private Date date() {
        if (paymentDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(paymentDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Empty string when the payment date is missing or does not parse.
     */
    public final String getFormattedDate() {
        Date date = date();
        return date == null ? "" : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
    }

    /** The date the edit form shows: the payment date, the day sent that its picker changes. */
    public final String getDisplayDate() {
        return getFormattedDate();
    }

    /**
     * Null when there is no expected delivery date; text that does not parse is returned as is.
     */
    public final String getDeliverOnDate() {
        String expected = payment.getExpectedDeliveryDate();
        if (expected == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expected);
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return expected;
        }
    }

    /**
     * Only SENT and COMPLETED count as past.
     */
    public final boolean isPastPayment() {
        return paymentStatus == PaymentStatus.SENT || paymentStatus == PaymentStatus.COMPLETED;
    }

    /**
     * Past payments and payments without a parseable date all get the heading "Sent"; the others
     * are grouped under the full month name and four-digit year of their payment date.
     */
    public final String getHeaderText() {
        Date date = date();
        if (isPastPayment() || date == null) {
            return readable(PaymentStatus.SENT.name());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
    }

    public final String getAccountNumber() {
        return payment.getPayeeAccountNumber();
    }

    /**
     * A null memo is shown as an empty string.
     */
    public final String getMemo() {
        return memo == null ? "" : memo;
    }

    public final String getMemoText() {
        return getMemo();
    }
}
