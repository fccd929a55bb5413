/*
 * Response wrapper whose single eBillEnrollment element is mapped onto EBillEnrollmentData; the
 * getter returns null when the response has no such element.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Response of the e-bill enrolment service. */
@Root(name = "eBillEnrollmentResponse", strict = false)
public class EBillEnrollmentDataContainer extends BaseDataContainer {
    @Element(name = "eBillEnrollment", required = false) private EBillEnrollmentData eBillEnrollmentData;

    public EBillEnrollmentData getEBillEnrollmentData() { return eBillEnrollmentData; }
}
