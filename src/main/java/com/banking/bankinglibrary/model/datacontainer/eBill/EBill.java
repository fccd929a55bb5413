/*
 * Holds one bill parsed from an eBill XML element and passes it between Android components as a
 * Parcelable. Parceling does not write fields one by one. writeToParcel hands the whole object to
 * XmlParcels.write, and CREATOR rebuilds it with XmlParcels.read, so the two calls must stay
 * paired. Only paymentStatus can change after parsing.
 */
package com.banking.bankinglibrary.model.datacontainer.eBill;

import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One electronic bill of a payee. */
@Root(name = "eBill", strict = false)
public class EBill implements Parcelable {
    /**
     * The XML element is named id but the field is billId; getBillId and getItemId both return
     * this same value.
     */
    @Element(name = "id", required = false) private String billId;
    @Element(required = false) private String payeeId;
    @Element(required = false) private String payeeName;
    @Element(required = false) private String receivedDate;
    @Element(required = false) private String dueDate;
    /**
     * Amounts and dates stay as the text received; nothing here parses or checks them.
     */
    @Element(required = false) private String dueAmount;
    @Element(required = false) private String minDueAmount;
    @Element(required = false) private String balanceAmount;
    @Element(required = false) private String paymentStatus;

    public String getBillId() { return billId; }
    public String getItemId() { return billId; }
    public String getPayeeId() { return payeeId; }
    public String getPayeeName() { return payeeName; }
    public String getReceivedDate() { return receivedDate; }
    public String getDueDate() { return dueDate; }
    public String getDueAmount() { return dueAmount; }
    public String getMinDueAmount() { return minDueAmount; }
    public String getBalanceAmount() { return balanceAmount; }
    public String getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        com.banking.bankinglibrary.model.datacontainer.XmlParcels.write(this, dest);
    }

    public static final Creator<EBill> CREATOR = new Creator<EBill>() {
        @Override
        public EBill createFromParcel(android.os.Parcel in) {
            // EBill.class tells XmlParcels which type to rebuild from the parcel data.
            return com.banking.bankinglibrary.model.datacontainer.XmlParcels.read(in, EBill.class);
        }

        // Parcel uses this to size typed arrays; every entry starts as null.
        @Override
        public EBill[] newArray(int size) { return new EBill[size]; }
    };
}
