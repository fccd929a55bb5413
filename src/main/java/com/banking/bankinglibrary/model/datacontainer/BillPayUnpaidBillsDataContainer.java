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
    /** Drops entries that name no payee, so every remaining e-bill can be matched to its payee. */
    public void postProcess() {
        if (eBills != null) {
            eBills.removeIf(bill -> bill == null || bill.getPayeeId() == null);
        }
    }
    public boolean isInvalidated() { return invalidated; }
    public boolean isInvalid() { return invalidated; }
    public void invalidate(boolean invalidated) { this.invalidated = invalidated; }
}
