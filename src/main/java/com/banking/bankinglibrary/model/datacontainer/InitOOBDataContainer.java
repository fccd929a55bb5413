/*
 * Adds a state handle and a contact list to the MFA result; setContactInfo turns the display
 * numbers into ContactInfo entries marked as phones.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** Answer to an out-of-band start: the MFA state and the contacts the code went to. */
@Root(strict = false)
public class InitOOBDataContainer extends MFADataContainer {

    @Element(name = "stateHandle", required = false)
    public String stateHandle;

    /**
     * Not mapped from XML; it is empty until setContactInfo fills it.
     */
    public List<ContactInfo> contactInfo = new ArrayList<>();

    /**
     * Clears the list first, so repeated calls rebuild it instead of adding duplicates.
     */
    public void setContactInfo() {
        contactInfo.clear();
        // When the numbers were not parsed from XML but an MfaInfo is set, build copies them
        // across first; with neither, the list stays empty.
        if (displayNumberList == null && getMfaInfo() != null) {
            build();
        }
        if (displayNumberList != null) {
            for (String number : displayNumberList) {
                ContactInfo info = new ContactInfo();
                info.setContactInfo(number);
                info.setIdType("PHONE");
                contactInfo.add(info);
            }
        }
    }

    public List<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    public String getStateHandle() {
        return stateHandle;
    }
}
