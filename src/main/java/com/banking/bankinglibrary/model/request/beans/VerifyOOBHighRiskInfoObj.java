/*
 * Holds the seven values of a pending high-risk payment verification: state handle, payment and
 * transaction ids, FI customer id, contact info, channel and id type. It uses request type 1049.
 * As a Parcelable it writes those strings in a fixed order and rebuilds itself from a Parcel
 * through CREATOR, so it can travel in an Intent or in saved state.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** Polls the verification of a held high-risk payment; kept across recreation as a Parcelable. */
public class VerifyOOBHighRiskInfoObj extends BaseInfoObj implements Parcelable {

    /**
     * Android looks this field up by the name CREATOR to unparcel the class; newArray only sizes
     * an array.
     */
    public static final Parcelable.Creator<VerifyOOBHighRiskInfoObj> CREATOR = new Parcelable.Creator<VerifyOOBHighRiskInfoObj>() {
        @Override
        public VerifyOOBHighRiskInfoObj createFromParcel(Parcel in) {
            return new VerifyOOBHighRiskInfoObj(in);
        }

        @Override
        public VerifyOOBHighRiskInfoObj[] newArray(int size) {
            return new VerifyOOBHighRiskInfoObj[size];
        }
    };

    private String stateHandle;
    private String paymentId;
    private String trnxId;
    private String fiCustomerId;
    private String contactInfo;
    private String channelType;
    private String idType;

    public VerifyOOBHighRiskInfoObj() {
        setRequestType(1049);
    }

    /**
     * Calls this() first so a restored object gets request type 1049 again. It then reads the
     * strings in exactly the order writeToParcel writes them, because a Parcel has no field names
     * and any mismatch shifts every later value.
     */
    protected VerifyOOBHighRiskInfoObj(Parcel in) {
        this();
        stateHandle = in.readString();
        paymentId = in.readString();
        trnxId = in.readString();
        fiCustomerId = in.readString();
        contactInfo = in.readString();
        channelType = in.readString();
        idType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these seven strings are written; any other state of the base class comes back as
        // the no-argument constructor leaves it.
        dest.writeString(stateHandle);
        dest.writeString(paymentId);
        dest.writeString(trnxId);
        dest.writeString(fiCustomerId);
        dest.writeString(contactInfo);
        dest.writeString(channelType);
        dest.writeString(idType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStateHandle() {
        return stateHandle;
    }

    public void setStateHandle(String stateHandle) {
        this.stateHandle = stateHandle;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getTrnxId() {
        return trnxId;
    }

    public void setTrnxId(String trnxId) {
        this.trnxId = trnxId;
    }

    public String getFICustomerId() {
        return fiCustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
