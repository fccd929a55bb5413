/*
 * Sources a P2PContactEntry can be categorized under.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PContactCategoryEnum {
    RECENT_CONTACT,
    POPMONEY_CONTACT,
    LOCAL_CONTACT
}
