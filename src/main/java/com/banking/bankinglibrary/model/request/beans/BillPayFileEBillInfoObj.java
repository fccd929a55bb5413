/*
 * Builds the request from an existing EBill, copying its bill id, payee id and payment status,
 * under code 1089 passed to the base class. A null bill leaves all three fields null. The status
 * can be replaced afterwards through setPaymentStatus, so the caller can set a new status after
 * the bill's values have been copied.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Files an e-bill with a new payment status (e.g. marked paid). */
@Root(name = "fileEBill", strict = false)
public class BillPayFileEBillInfoObj extends BillPayBaseInfoObj {
    @Element(required = false) private String billId;
    @Element(required = false) private String payeeId;
    @Element(required = false) private String paymentStatus;

    public BillPayFileEBillInfoObj(EBill bill) {
        super(1089);
        if (bill != null) {
            this.billId = bill.getBillId();
            this.payeeId = bill.getPayeeId();
            this.paymentStatus = bill.getPaymentStatus();
        }
    }

    public String getBillId() { return billId; }
    public String getPayeeId() { return payeeId; }
    public String getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }
}
