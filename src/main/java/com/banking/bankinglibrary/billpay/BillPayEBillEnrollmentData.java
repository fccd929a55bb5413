/*
 * Holds the state of an e-bill enrolment screen and can travel in a Parcel. The fields are written
 * as displayName, billingCycleMode, sequenceNumber and then the container as XML via Simple XML's
 * Persister. CREATOR reads them back in that same order. payeeName is not written; after a round
 * trip it equals displayName again through the constructor. A container that fails to serialize or
 * parse becomes null instead of throwing.
 */
package com.banking.bankinglibrary.billpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;

import java.io.Serializable;

/** State of an e-bill enrolment screen: the payee, the form container and the submit count. */
public class BillPayEBillEnrollmentData implements Parcelable {
    public String displayName;
    public String payeeName;
    public EBillEnrollmentDataContainer dataContainer;
    public int billingCycleMode;
    public int sequenceNumber;

    public BillPayEBillEnrollmentData(String displayName, EBillEnrollmentDataContainer dataContainer) {
        this.displayName = displayName;
        // payeeName starts out as the display name and can be changed separately.
        this.payeeName = displayName;
        this.dataContainer = dataContainer;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeInt(billingCycleMode);
        dest.writeInt(sequenceNumber);
        // Stays null if there is no container or the Persister write throws; a null string is
        // written either way, and the reader maps it back to a null container.
        String xml = null;
        if (dataContainer != null) {
            try {
                java.io.StringWriter writer = new java.io.StringWriter();
                new org.simpleframework.xml.core.Persister().write(dataContainer, writer);
                xml = writer.toString();
            } catch (Exception ignored) {
            }
        }
        dest.writeString(xml);
    }

    public static final Creator<BillPayEBillEnrollmentData> CREATOR = new Creator<BillPayEBillEnrollmentData>() {
        @Override
        public BillPayEBillEnrollmentData createFromParcel(Parcel in) {
            // Must read in the write order: string, int, int, XML string.
            String displayName = in.readString();
            int billingCycleMode = in.readInt();
            int sequenceNumber = in.readInt();
            String xml = in.readString();
            EBillEnrollmentDataContainer container = null;
            if (xml != null) {
                try {
                    // The false flag turns off strict mode, so XML elements the container class
                    // does not map are skipped instead of failing the read.
                    container = new org.simpleframework.xml.core.Persister().read(EBillEnrollmentDataContainer.class, xml, false);
                } catch (Exception ignored) {
                }
            }
            // The constructor sets displayName and payeeName; the two ints are restored afterwards
            // because the constructor does not take them.
            BillPayEBillEnrollmentData data = new BillPayEBillEnrollmentData(displayName, container);
            data.billingCycleMode = billingCycleMode;
            data.sequenceNumber = sequenceNumber;
            return data;
        }

        @Override
        public BillPayEBillEnrollmentData[] newArray(int size) { return new BillPayEBillEnrollmentData[size]; }
    };
}
