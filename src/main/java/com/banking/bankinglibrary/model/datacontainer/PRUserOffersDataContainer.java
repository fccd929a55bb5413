/*
 * SimpleXML maps a userOffers element onto this container, gathering its accountOffers children
 * into one list that callers read through getList.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The purchase-rewards offers of the customer, one entry per card account. */
@Root(name = "userOffers", strict = false)
public class PRUserOffersDataContainer extends BaseDataContainer {
    /**
     * Inline means each accountOffers element sits directly under userOffers, with no wrapping
     * list element.
     */
    @ElementList(entry = "accountOffers", inline = true, required = false)
    private ArrayList<AccountOfferRedemption> list = new ArrayList<>();

    public ArrayList<AccountOfferRedemption> getList() {
        return list;
    }
}
