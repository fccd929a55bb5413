/*
 * Holds the TransferSpeed elements, which sit inline under P2PPaymentFee, one per offered speed.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** The delivery speeds and fees the provider offers for a payment. */
@Root(name = "P2PPaymentFee", strict = false)
public class P2PPaymentFeeDataContainer extends BaseDataContainer {

    @ElementList(entry = "TransferSpeed", inline = true, required = false)
    private List<P2PTransferSpeed> transferSpeeds = new ArrayList<>();

    public List<P2PTransferSpeed> getTransferSpeeds() {
        // A null list is replaced once by a stored empty list, so callers can iterate without a
        // null check.
        return transferSpeeds != null ? transferSpeeds : (transferSpeeds = new ArrayList<>());
    }
}
