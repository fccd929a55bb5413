/*
 * Holds the disclosure elements that sit directly under the disclosures root, since the list is
 * inline with no wrapper element.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Bill-pay disclosures the user has to accept. */
@Root(name = "disclosures", strict = false)
public class DisclosuresDataContainer extends BaseDataContainer {
    @ElementList(entry = "disclosure", inline = true, required = false) private List<Disclosure> disclosures = new ArrayList<>();

    /**
     * Never returns null. When the field is null, a fresh empty list is returned and not stored,
     * so items added to it are lost.
     */
    public List<Disclosure> getDisclosures() { return disclosures == null ? new ArrayList<>() : disclosures; }
}
