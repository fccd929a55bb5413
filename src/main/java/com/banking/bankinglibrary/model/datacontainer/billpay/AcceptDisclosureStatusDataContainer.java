/*
 * Reads the optional status element of a disclosure acceptance answer as plain text, null when
 * absent; the field is public and also has a getter.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Answer to accepting a disclosure. */
@Root(strict = false)
public class AcceptDisclosureStatusDataContainer extends BaseDataContainer {

    @Element(name = "status", required = false)
    public String status;

    public String getStatus() {
        return status;
    }
}
