/*
 * The signed-in user's P2P registration, read from a P2PUser element: whether the user is
 * registered and has accepted the agreement, a status string, a mitigation channel, an out-of-band
 * transaction id, and to-do and on-hold counts. Every field is read-only after parsing. The two
 * counts are exposed only as their difference.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The signed-in user's P2P registration, standing and pending to-do items. */
@Root(name = "P2PUser", strict = false)
public class P2PUserDataContainer extends BaseDataContainer {

    @Element(name = "Registered", required = false)
    private boolean registered;

    @Element(name = "AgreementAccepted", required = false)
    private boolean agreementAccepted;

    @Element(name = "Status", required = false)
    private String status;

    @Element(name = "MitigationChannel", required = false)
    private P2PMitigationChannelEnum mitigationChannel;

    @Element(name = "OOBTrnxId", required = false)
    private String oobTrnxId;

    /**
     * Both counts default to 0 when their elements are absent.
     */
    @Element(name = "TodoCount", required = false)
    private int todoCount;

    @Element(name = "OnHoldCount", required = false)
    private int onHoldCount;

    public boolean isRegistered() {
        return registered;
    }

    public boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    public String getStatus() {
        return status;
    }

    public P2PMitigationChannelEnum getMitigationChannel() {
        return mitigationChannel;
    }

    public String getOOBTrnxId() {
        return oobTrnxId;
    }

    /**
     * To-do count minus on-hold count, never below zero. For example, 5 to-do and 2 on hold gives
     * 3, while 1 and 3 gives 0 rather than -2.
     */
    public int getTodoCountWithoutOnHold() {
        return Math.max(0, todoCount - onHoldCount);
    }
}
