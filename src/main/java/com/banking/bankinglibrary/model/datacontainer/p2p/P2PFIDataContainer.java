package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The FI's person-to-person payment details, such as the support phone number. */
@Root(name = "p2pFI", strict = false)
public class P2PFIDataContainer extends BaseDataContainer {

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
