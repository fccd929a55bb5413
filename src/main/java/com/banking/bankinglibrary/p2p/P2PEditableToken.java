package com.banking.bankinglibrary.p2p;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;

/** A contact token as the user edits it on the contact screen. */
public class P2PEditableToken {

    public String tokenId;

    public String tokenInfo;

    public P2PContactTokenTypeEnum tokenType;

    public boolean edited;

    public P2PEditableToken() {
    }

    public P2PEditableToken(String tokenId, String tokenInfo, P2PContactTokenTypeEnum tokenType) {
        this.tokenId = tokenId;
        this.tokenInfo = tokenInfo;
        this.tokenType = tokenType;
    }
}
