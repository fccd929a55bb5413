package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** The FI customer's profile: name, segment and pending disclosures. */
@Root(name = "fiCustomer", strict = false)
public class FICustomerDataContainer extends BaseDataContainer {

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "segmentId", required = false)
    private String segmentId;

    @ElementList(name = "disclosures", entry = "disclosure", required = false)
    private List<Disclosure> disclosures;

    public String getName() {
        return name;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public List<Disclosure> getDisclosures() {
        return disclosures;
    }
}
