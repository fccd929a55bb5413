package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Unpaid e-bills of all payees. */
@Root(name = "eBills", strict = false)
public class BillPayUnpaidBillsDataContainer extends BaseDataContainer {
    @ElementList(entry = "eBill", inline = true, required = false) private List<EBill> eBills = new ArrayList<>();
    private boolean invalidated;

    public List<EBill> geteBills() { return eBills == null ? new ArrayList<>() : eBills; }
    public boolean isInvalidated() { return invalidated; }
    public boolean isInvalid() { return invalidated; }
    public void invalidate(boolean invalidated) { this.invalidated = invalidated; }
}
