/*
 * Holds e-bill enrolment data for request type 1077 and writes it as the eBillEnrollment element.
 * The data starts null and must be set through the setter before sending.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Submits (or starts) an e-bill enrolment. */
@Root(name = "eBillEnrollmentRequest", strict = false)
public class BillPayEBillEnrollmentRequestInfoObj extends BillPayBaseInfoObj {
    /**
     * The element name differs from the field name. If the field is renamed, the annotation's name
     * keeps the element name unchanged.
     */
    @Element(name = "eBillEnrollment", required = false) private EBillEnrollmentData enrollmentData;

    public BillPayEBillEnrollmentRequestInfoObj() {
        super(1077);
    }

    public EBillEnrollmentData getEnrollmentData() { return enrollmentData; }
    public void setEnrollmentData(EBillEnrollmentData enrollmentData) { this.enrollmentData = enrollmentData; }
}
