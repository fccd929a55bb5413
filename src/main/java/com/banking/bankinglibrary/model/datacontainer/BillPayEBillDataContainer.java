/*
 * Maps an eBillResponse root to at most one EBill; strict is off, so unknown elements are skipped,
 * and a missing eBill element leaves getEBill returning null.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Response holding one e-bill. */
@Root(name = "eBillResponse", strict = false)
public class BillPayEBillDataContainer extends BaseDataContainer {
    @Element(name = "eBill", required = false) private EBill eBill;

    public EBill getEBill() { return eBill; }
}
