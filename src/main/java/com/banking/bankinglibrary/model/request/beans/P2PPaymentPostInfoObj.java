/*
 * Models a P2P payment as the XML element P2PPayment, written and read through Simple XML
 * annotations. Every element is optional, and strict=false lets reading skip elements the class
 * does not declare. The constructor fixes request type 1037, which subclasses may replace.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.math.BigDecimal;

/** A payment to send (also the body of the fee, continue and fail requests). */
@Root(name = "P2PPayment", strict = false)
public class P2PPaymentPostInfoObj extends P2PBaseInfoObj {

    /**
     * Written as FIID; it is filled only through the overridden setFIID, so it stays null until
     * that setter runs.
     */
    @Element(name = "FIID", required = false)
    private String paymentFiid;

    @Element(name = "PaymentId", required = false)
    private String paymentId;

    @Element(name = "FromAccountId", required = false)
    private String fromAccountId;

    @Element(name = "ContactId", required = false)
    private String contactId;

    @Element(name = "TokenId", required = false)
    private String tokenId;

    /**
     * BigDecimal keeps the exact decimal amount, so a value such as 10.10 is not rounded the way a
     * double could be.
     */
    @Element(name = "Amount", required = false)
    private BigDecimal amount;

    @Element(name = "CurrencyCode", required = false)
    private P2PCurrencyCodeEnum currencyCode;

    @Element(name = "MessageText", required = false)
    private String messageText;

    @Element(name = "TransferSpeed", required = false)
    private P2PTransferSpeedEnum transferSpeed;

    @Element(name = "SecondFactorToken", required = false)
    private String secondFactorToken;

    /**
     * Sets request type 1037; a subclass constructor runs after this and can overwrite it, as the
     * cancel request does with 1041.
     */
    public P2PPaymentPostInfoObj() {
        super(1037);
    }

    /**
     * Keeps the base class's FIID and also copies it into paymentFiid, so the same value is
     * written inside the payment body as the FIID element. Calling super first keeps whatever the
     * base setter does.
     */
    @Override
    public void setFIID(String fiid) {
        super.setFIID(fiid);
        this.paymentFiid = fiid;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public P2PCurrencyCodeEnum getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(P2PCurrencyCodeEnum currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public P2PTransferSpeedEnum getTransferSpeed() {
        return transferSpeed;
    }

    public void setTransferSpeed(P2PTransferSpeedEnum transferSpeed) {
        this.transferSpeed = transferSpeed;
    }

    public String getSecondFactorToken() {
        return secondFactorToken;
    }

    public void setSecondFactorToken(String secondFactorToken) {
        this.secondFactorToken = secondFactorToken;
    }
}
