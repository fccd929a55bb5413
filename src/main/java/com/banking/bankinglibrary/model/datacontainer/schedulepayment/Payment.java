/*
 * Maps a payment element to string fields and lets the object pass between Android components as a
 * Parcelable. Writing and reading a parcel are both handed to XmlParcels: write takes this object
 * and read takes Payment.class, so the two calls must stay paired for a parcel to round-trip. Only
 * payee id, funding account id, amount, payment date, memo and bill id have setters, and the
 * remaining values arrive through reading.
 */
package com.banking.bankinglibrary.model.datacontainer.schedulepayment;

import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A scheduled or sent bill payment. */
@Root(name = "payment", strict = false)
public class Payment implements Parcelable {
    /**
     * The XML element is named id but the field is paymentId, so the annotation name, not the
     * field name, decides what is read.
     */
    @Element(name = "id", required = false) private String paymentId;
    @Element(required = false) private String payeeId;
    @Element(required = false) private String payeeName;
    @Element(required = false) private String payeeNickName;
    @Element(required = false) private String payeeAccountNumber;
    @Element(required = false) private String fundingAccountId;
    @Element(required = false) private String fundingAccountName;
    /**
     * The amount and the dates stay as the strings received, with no parsing or format check here.
     */
    @Element(required = false) private String amount;
    @Element(required = false) private String paymentDate;
    @Element(required = false) private String expectedDeliveryDate;
    @Element(required = false) private String confirmationNumber;
    @Element(required = false) private String paymentStatus;
    @Element(required = false) private String deliveryMethod;
    @Element(required = false) private String memo;
    @Element(required = false) private String billId;
    @Element(required = false) private com.banking.bankinglibrary.model.datacontainer.common.Address address;

    public String getPaymentId() { return paymentId; }
    public String getPayeeId() { return payeeId; }
    public void setPayeeId(String payeeId) { this.payeeId = payeeId; }
    public String getPayeeName() { return payeeName; }
    public String getPayeeNickName() { return payeeNickName; }
    public String getPayeeAccountNumber() { return payeeAccountNumber; }
    public String getFundingAccountId() { return fundingAccountId; }
    public void setFundingAccountId(String fundingAccountId) { this.fundingAccountId = fundingAccountId; }
    public String getFundingAccountName() { return fundingAccountName; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getPaymentDate() { return paymentDate; }
    public void setPaymentDate(String paymentDate) { this.paymentDate = paymentDate; }
    public String getExpectedDeliveryDate() { return expectedDeliveryDate; }
    public String getConfirmationNumber() { return confirmationNumber; }
    public String getPaymentStatus() { return paymentStatus; }
    public String getDeliveryMethod() { return deliveryMethod; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public String getBillId() { return billId; }
    public void setBillId(String billId) { this.billId = billId; }
    public com.banking.bankinglibrary.model.datacontainer.common.Address getAddress() { return address; }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        com.banking.bankinglibrary.model.datacontainer.XmlParcels.write(this, dest);
    }

    /**
     * Android looks up the static CREATOR field to rebuild a Payment from a parcel, and newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(android.os.Parcel in) {
            return com.banking.bankinglibrary.model.datacontainer.XmlParcels.read(in, Payment.class);
        }

        @Override
        public Payment[] newArray(int size) { return new Payment[size]; }
    };
}
