/*
 * Asks for a deposit's images by check id and status, written as rdcImageQuery under request type
 * 1052.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;

/** Reads the images of one deposit (request 1052). */
@Root(name = "rdcImageQuery", strict = false)
public class RDCGetImageInfoObj extends BaseInfoObj {

    /**
     * The field is mRDCCheckId, but the XML element is named checkId.
     */
    @Element(name = "checkId", required = false)
    private String mRDCCheckId;

    /**
     * Written as a nested status element; while null it is left out.
     */
    @Element(required = false)
    private RemoteDepositStatus status;

    public RDCGetImageInfoObj() {
        setRequestType(1052);
    }

    public String getmRDCCheckId() {
        return mRDCCheckId;
    }

    public void setmRDCCheckId(String mRDCCheckId) {
        this.mRDCCheckId = mRDCCheckId;
    }

    public RemoteDepositStatus getStatus() {
        return status;
    }

    public void setStatus(RemoteDepositStatus status) {
        this.status = status;
    }
}
