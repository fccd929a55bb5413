/*
 * Holds one P2P account read from a P2PAccount XML element: its id, nickname, display-formatted
 * account and member numbers, and available balance. Unknown elements are ignored and every
 * element is optional. Only the id has a setter; the other fields are filled by the XML reader.
 * P2PPaymentDataContainer embeds this type for its sending and deposit accounts, and
 * P2PAccountsDataContainer holds a list of them.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An account that can send or receive P2P payments. */
@Root(name = "P2PAccount", strict = false)
public class P2PAccountDataContainer extends BaseDataContainer implements java.io.Serializable {

    @Element(name = "Id", required = false)
    private String id;

    @Element(name = "Nickname", required = false)
    private String nickname;

    @Element(name = "DisplayAccountNumber", required = false)
    private String displayAccountNumber;

    @Element(name = "DisplayPrimaryMemberNumber", required = false)
    private String displayPrimaryMemberNumber;

    /**
     * Starts as a zero USD amount, so getAvailableBalance returns an object rather than null when
     * the element is absent.
     */
    @Element(name = "AvailableBalance", required = false)
    private P2PCommonObj.P2PAmount availableBalance = new P2PCommonObj.P2PAmount();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDisplayAccountNumber() {
        return displayAccountNumber;
    }

    public String getDisplayPrimaryMemberNumber() {
        return displayPrimaryMemberNumber;
    }

    public P2PCommonObj.P2PAmount getAvailableBalance() {
        return availableBalance;
    }
}
