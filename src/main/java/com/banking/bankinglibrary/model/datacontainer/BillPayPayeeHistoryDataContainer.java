/*
 * Collects the payment elements sitting directly under a payments root into a list, and carries
 * the id of the payee the history belongs to, which the XML does not supply.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Payment history of one payee. */
@Root(name = "payments", strict = false)
public class BillPayPayeeHistoryDataContainer extends BaseDataContainer {
    @ElementList(entry = "payment", inline = true, required = false) private List<Payment> payments = new ArrayList<>();
    /**
     * Not mapped from XML; it stays null until the caller sets it after parsing.
     */
    private String payeeId;

    /**
     * When parsing left the field null, this returns a new empty list that is not stored, so items
     * added to that result are lost.
     */
    public List<Payment> getPayments() { return payments == null ? new ArrayList<>() : payments; }
    public String getPayeeId() { return payeeId; }
    public void setPayeeId(String payeeId) { this.payeeId = payeeId; }
}
