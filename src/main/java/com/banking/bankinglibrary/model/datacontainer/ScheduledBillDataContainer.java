/*
 * Maps the payment children of a payments element into a list, and adds an invalidated flag that
 * only code sets.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Scheduled and past bill payments. */
@Root(name = "payments", strict = false)
public class ScheduledBillDataContainer extends BaseDataContainer {
    @ElementList(entry = "payment", inline = true, required = false) private List<Payment> payments = new ArrayList<>();
    /**
     * Not annotated, so XML parsing never sets it; it starts false and changes only through
     * invalidate.
     */
    private boolean invalidated;

    /**
     * A null list yields a new empty list that is not stored, so adding to it does not change this
     * container.
     */
    public List<Payment> getPayments() { return payments == null ? new ArrayList<>() : payments; }
    public boolean isInvalidated() { return invalidated; }
    public void invalidate(boolean invalidated) { this.invalidated = invalidated; }
}
