/*
 * Holds the P2PContact elements, which sit inline under P2PContacts, and finds a contact by its
 * id.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "P2PContacts", strict = false)
public class P2PContactsDataContainer extends BaseDataContainer {

    @ElementList(entry = "P2PContact", inline = true, required = false)
    private List<P2PContactDataContainer> contacts = new ArrayList<>();

    public List<P2PContactDataContainer> getContacts() {
        // A null list is replaced once by a stored empty list, so getContact can loop without a
        // null check.
        return contacts != null ? contacts : (contacts = new ArrayList<>());
    }

    /**
     * Linear search that returns the first contact whose non-null id equals contactId. A null
     * contactId, or no match, gives null.
     */
    public P2PContactDataContainer getContact(String contactId) {
        for (P2PContactDataContainer contact : getContacts()) {
            if (contact.getId() != null && contact.getId().equals(contactId)) {
                return contact;
            }
        }
        return null;
    }
}
