/*
 * SimpleXML fills one list from the payee children of a payees element. getPayeeList builds a new
 * list from it holding only the payees that carry an id.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The customer's payees. */
@Root(name = "payees", strict = false)
public class PayeeDataContainer extends BaseDataContainer {
    @ElementList(entry = "payee", inline = true, required = false) private List<Payee> payees = new ArrayList<>();

    /**
     * A null field yields a fresh empty list that is not stored, so adding to it changes nothing
     * here.
     */
    public List<Payee> getUnfilteredPayees() { return payees == null ? new ArrayList<>() : payees; }

    /**
     * Keeps the parsed order and drops null ids, e.g. three payees with one missing an id give
     * two.
     */
    public List<Payee> getPayeeList() {
        List<Payee> list = new ArrayList<>();
        for (Payee payee : getUnfilteredPayees()) {
            if (payee.getPayeeId() != null) {
                list.add(payee);
            }
        }
        return list;
    }
}
