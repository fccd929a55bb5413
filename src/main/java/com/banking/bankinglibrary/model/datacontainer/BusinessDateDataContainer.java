/*
 * Collects the businessDate elements found directly under a businessDates root, keeping their
 * document order.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Business dates for the next payment days. */
@Root(name = "businessDates", strict = false)
public class BusinessDateDataContainer extends BaseDataContainer {
    @ElementList(entry = "businessDate", inline = true, required = false) private List<BusinessDate> businessDateList = new ArrayList<>();

    /**
     * Never returns null: a null field yields a fresh empty list that is not stored, so additions
     * to it are lost.
     */
    public List<BusinessDate> getBusinessDateList() { return businessDateList == null ? new ArrayList<>() : businessDateList; }
}
