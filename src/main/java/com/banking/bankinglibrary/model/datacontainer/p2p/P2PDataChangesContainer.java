/*
 * Read-only flags from a P2PDataChanges element that say whether contacts, payments or accounts
 * changed. An absent element leaves its flag at the Java default of false.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Which P2P lists changed on the provider since they were last read. */
@Root(name = "P2PDataChanges", strict = false)
public class P2PDataChangesContainer extends BaseDataContainer {

    /**
     * The flags have no setters, so only the XML reader fills them; after that they stay as read.
     */
    @Element(name = "ContactsChanged", required = false)
    private boolean contactsChanged;

    @Element(name = "PaymentsChanged", required = false)
    private boolean paymentsChanged;

    @Element(name = "AccountsChanged", required = false)
    private boolean accountsChanged;

    public boolean isContactsChanged() {
        return contactsChanged;
    }

    public boolean isPaymentsChanged() {
        return paymentsChanged;
    }

    public boolean isAccountsChanged() {
        return accountsChanged;
    }
}
