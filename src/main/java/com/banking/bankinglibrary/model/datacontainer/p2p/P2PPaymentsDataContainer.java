/*
 * Holds a last-updated string and the P2PPayment elements, which sit inline, and removes payments
 * by id.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Root(name = "P2PPayments", strict = false)
public class P2PPaymentsDataContainer extends BaseDataContainer {

    @Element(name = "LastUpdatedDate", required = false)
    private String lastUpdatedDate;

    @ElementList(entry = "P2PPayment", inline = true, required = false)
    private List<P2PPaymentDataContainer> payments = new ArrayList<>();

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public List<P2PPaymentDataContainer> getPayments() {
        // A null list is replaced once by a stored empty list, so removePayment can iterate it
        // safely without a null check.
        return payments != null ? payments : (payments = new ArrayList<>());
    }

    /**
     * Removes every payment whose non-null id equals paymentId, through the iterator's remove so
     * the loop does not fail on modification. A null id or no match leaves the list unchanged. The
     * lock covers only this method, not callers that use getPayments directly.
     */
    public synchronized void removePayment(String paymentId) {
        for (Iterator<P2PPaymentDataContainer> it = getPayments().iterator(); it.hasNext(); ) {
            P2PPaymentDataContainer payment = it.next();
            if (payment.getId() != null && payment.getId().equals(paymentId)) {
                it.remove();
            }
        }
    }
}
