package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The out-of-band destinations of the user: phone numbers and an optional VIP token. */
@Root(strict = false)
public class OOBDestinationDataContainer extends BaseDataContainer {

    @ElementList(inline = true, entry = "destination", required = false)
    public List<ContactInfo> destinations = new ArrayList<>();

    public List<ContactInfo> getDestinations() {
        return destinations;
    }

    /** The distinct phone numbers that have a text or voice destination, in list order; null when there are none. */
    public List<String> getDisplayNumberList() {
        List<String> numbers = new ArrayList<>();
        for (ContactInfo destination : destinations) {
            String number = destination.getContactInfo();
            if (!"TOKEN".equalsIgnoreCase(destination.getProtocol()) && number != null && !numbers.contains(number)) {
                numbers.add(number);
            }
        }
        return numbers.isEmpty() ? null : numbers;
    }

    /** Text (SMS) destinations by phone number. */
    public Map<String, ContactInfo> getSmsMap() {
        return byNumber("SMS");
    }

    /** Voice destinations by phone number. */
    public Map<String, ContactInfo> getCallMap() {
        return byNumber("VOICE");
    }

    private Map<String, ContactInfo> byNumber(String protocol) {
        Map<String, ContactInfo> map = new LinkedHashMap<>();
        for (ContactInfo destination : destinations) {
            if (protocol.equalsIgnoreCase(destination.getProtocol()) && destination.getContactInfo() != null) {
                map.put(destination.getContactInfo(), destination);
            }
        }
        return map;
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
