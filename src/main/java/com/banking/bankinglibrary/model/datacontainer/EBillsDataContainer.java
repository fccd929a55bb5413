/*
 * Collects the eBill elements under an eBills root and picks the one with the latest received
 * date.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** E-bills of a payee. */
@Root(name = "eBills", strict = false)
public class EBillsDataContainer extends BaseDataContainer {
    @ElementList(entry = "eBill", inline = true, required = false) private List<EBill> eBills = new ArrayList<>();

    public List<EBill> geteBills() { return eBills == null ? new ArrayList<>() : eBills; }

    /**
     * Scans the list once, in order; returns null when the list is empty.
     */
    public EBill getLatestEBill() {
        EBill latest = null;
        for (EBill bill : geteBills()) {
            // The first bill is taken outright. A later bill replaces it only if it has a received
            // date and the current pick has none or an earlier one. With bills A (no date), B
            // (dated) and C (same date as B), the result is B: B beats the dateless A, and C does
            // not replace B because an equal date is not greater.
            if (latest == null || (bill.getReceivedDate() != null
                    && (latest.getReceivedDate() == null || bill.getReceivedDate().compareTo(latest.getReceivedDate()) > 0))) {
                latest = bill;
            }
        }
        return latest;
    }
}
