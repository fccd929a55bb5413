package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** The out-of-band destinations of the user: phone numbers and an optional VIP token. */
@Root(strict = false)
public class OOBDestinationDataContainer extends BaseDataContainer {

    @ElementList(inline = true, entry = "destination", required = false)
    public List<ContactInfo> destinations = new ArrayList<>();

    public List<ContactInfo> getDestinations() {
        return destinations;
    }

    public List<ContactInfo> getDisplayNumberList() {
        List<ContactInfo> numbers = new ArrayList<>();
        for (ContactInfo destination : destinations) {
            if (!"TOKEN".equalsIgnoreCase(destination.getProtocol())) {
                numbers.add(destination);
            }
        }
        return numbers.isEmpty() ? null : numbers;
    }

    public ContactInfo getVIPToken() {
        for (ContactInfo destination : destinations) {
            if ("TOKEN".equalsIgnoreCase(destination.getProtocol())) {
                return destination;
            }
        }
        return null;
    }
}
