/*
 * Bill-pay payee read from a payee XML element and passed between components as a Parcelable. Most
 * getters return raw fields, but a few normalize their values. The type defaults to UNMANAGED, and
 * the e-bill status string becomes an EBillStatus with NOT_AVAILABLE as the fallback. The address
 * is created on first read, and the display name prefers the nickname. Sorting compares display
 * names ignoring case, and parceling in both directions goes through XmlParcels.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A bill-pay payee as the payee service returns it. */
@Root(name = "payee", strict = false)
public class Payee implements Parcelable, Comparable<Payee> {

    public enum EBillStatus { NOT_AVAILABLE, AVAILABLE, PENDING, ACTIVE, BILLS_AVAILABLE, INACTIVE }

    public enum PayeeType { MANAGED, UNMANAGED }

    @Element(name = "id", required = false) private String payeeId;
    @Element(name = "name", required = false) private String payeeName;
    @Element(name = "nickName", required = false) private String payeeNickName;
    @Element(name = "accountNumber", required = false) private String payeeAccNumber;
    @Element(name = "phoneNumber", required = false) private String payeePhoneNumber;
    /**
     * Type and e-bill status are stored as strings, so any value the service sends is kept; the
     * getters interpret them.
     */
    @Element(name = "type", required = false) private String payeeType;
    @Element(name = "eBillStatus", required = false) private String eBillStatus;
    @Element(required = false) private String lastPaymentDate;
    @Element(required = false) private String lastPaymentAmount;
    /**
     * Starts true, so a payee whose XML lacks the element supports a memo.
     */
    @Element(required = false) private boolean supportsMemo = true;
    @Element(required = false) private Address address;
    @Element(required = false) private AutomaticPayment automaticPayment;
    @Element(required = false) private RecurringPayment recurringPayment;

    public Payee() {
    }

    public String getPayeeId() { return payeeId; }
    public void setPayeeId(String payeeId) { this.payeeId = payeeId; }
    public String getPayeeName() { return payeeName; }
    public void setPayeeName(String payeeName) { this.payeeName = payeeName; }
    /**
     * Returns the same value as getPayeeName.
     */
    public String getPayeeNameForEditing() { return payeeName; }
    public String getPayeeNickName() { return payeeNickName; }
    public void setPayeeNickName(String payeeNickName) { this.payeeNickName = payeeNickName; }
    public String getPayeeAccNumber() { return payeeAccNumber; }
    public void setAccountNumber(String accountNumber) { this.payeeAccNumber = accountNumber; }
    public String getPhoneNumber() { return payeePhoneNumber; }
    public void setPayeePhoneNumber(String phoneNumber) { this.payeePhoneNumber = phoneNumber; }
    /**
     * A missing type reads as "UNMANAGED". Any other string is returned as sent, even if it names
     * no PayeeType constant.
     */
    public String getPayeeType() { return payeeType == null ? PayeeType.UNMANAGED.toString() : payeeType; }
    public void setPayeeType(String payeeType) { this.payeeType = payeeType; }
    public String getLastPaymentDate() { return lastPaymentDate; }
    public String getLastPaymentAmount() { return lastPaymentAmount; }
    public boolean supportsMemo() { return supportsMemo; }

    /**
     * Null and unrecognized names both yield NOT_AVAILABLE instead of throwing. valueOf is
     * case-sensitive, so "active" also gives NOT_AVAILABLE.
     */
    public EBillStatus getEBillStatus() {
        if (eBillStatus == null) {
            return EBillStatus.NOT_AVAILABLE;
        }
        try {
            return EBillStatus.valueOf(eBillStatus);
        } catch (IllegalArgumentException e) {
            return EBillStatus.NOT_AVAILABLE;
        }
    }

    /**
     * Stores the constant name, which getEBillStatus reads back. Null clears the status, which
     * then reads as NOT_AVAILABLE.
     */
    public void setEBillStatus(EBillStatus status) { this.eBillStatus = status == null ? null : status.name(); }

    @Element(required = false) private boolean ebillEditable;

    public boolean isEbillEditable() { return ebillEditable; }

    /**
     * True only for ACTIVE and BILLS_AVAILABLE. An unknown or missing status counts as inactive.
     */
    public boolean isEBillActive() {
        EBillStatus status = getEBillStatus();
        return status == EBillStatus.ACTIVE || status == EBillStatus.BILLS_AVAILABLE;
    }

    /**
     * Creates and keeps an empty Address on the first call, so it never returns null. Callers can
     * fill the returned address in place.
     */
    public Address getAddress() {
        if (address == null) {
            address = new Address();
        }
        return address;
    }

    public void setAddress(Address address) { this.address = address; }
    public AutomaticPayment getAutomaticPayment() { return automaticPayment; }
    public void setAutomaticPayment(AutomaticPayment automaticPayment) { this.automaticPayment = automaticPayment; }
    public RecurringPayment getRecurringPayment() { return recurringPayment; }
    public void setRecurringPayment(RecurringPayment recurringPayment) { this.recurringPayment = recurringPayment; }

    public String getDisplayName() {
        // A null or empty nickname falls back to the name, which may itself be null.
        return payeeNickName != null && !payeeNickName.isEmpty() ? payeeNickName : payeeName;
    }

    @Override
    public int compareTo(Payee other) {
        // Null display names compare as empty strings, so nameless payees sort first. Case is
        // ignored, so "acme" and "Acme" compare equal.
        String a = getDisplayName() == null ? "" : getDisplayName();
        String b = other.getDisplayName() == null ? "" : other.getDisplayName();
        return a.compareToIgnoreCase(b);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and reading both delegate to XmlParcels rather than writing fields one by one.
        // createFromParcel passes Payee.class so the helper rebuilds this type.
        com.banking.bankinglibrary.model.datacontainer.XmlParcels.write(this, dest);
    }

    public static final Creator<Payee> CREATOR = new Creator<Payee>() {
        @Override
        public Payee createFromParcel(Parcel in) {
            return com.banking.bankinglibrary.model.datacontainer.XmlParcels.read(in, Payee.class);
        }

        @Override
        public Payee[] newArray(int size) { return new Payee[size]; }
    };
}
