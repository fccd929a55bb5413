/*
 * Holds one account that bill payments can be drawn from, parsed by Simple XML from a
 * fundingAccount element. It has only getters, so its values come from parsing alone.
 */
package com.banking.bankinglibrary.model.datacontainer.fundingaccount;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An account bill payments can be paid from. */
@Root(name = "fundingAccount", strict = false)
public class FundingAccount implements Serializable {
    @Element(name = "id", required = false) private String fundingAccId;
    @Element(required = false) private String providerAccountNumber;
    @Element(required = false) private String nickName;
    /**
     * The XML element is named default, which is a Java keyword, so the field is called isDefault.
     * A missing element leaves it false.
     */
    @Element(name = "default", required = false) private boolean isDefault;

    public String getFundingAccId() { return fundingAccId; }
    public String getProviderAccountNumber() { return providerAccountNumber; }
    public String getNickName() { return nickName; }
    public boolean isDefault() { return isDefault; }
}
