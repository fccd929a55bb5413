/*
 * Maps a transferDetail element onto eight optional strings: the status, a message, the fee, the
 * target account's payoff amount, and the posted and available balances of both accounts.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Result of a transfer from the XML gateway: status, Reg E message, fee and balances. */
@Root(name = "transferDetail", strict = false)
public class TransferDetailDataContainer extends BaseDataContainer {
    /**
     * No names are given, so each element name comes from its field name; renaming a field changes
     * which XML element it reads.
     */
    @Element(required = false) private String transferStatus;
    @Element(required = false) private String message;
    /**
     * The fee and all amounts stay text; nothing here parses or formats them.
     */
    @Element(required = false) private String transferFee;
    @Element(required = false) private String toAcctPayOffAmount;
    /**
     * Each account has a balance and an available balance. The four fields are separate and any of
     * them may be null on its own.
     */
    @Element(required = false) private String fromAccountBalance;
    @Element(required = false) private String fromAccountAvailableBalance;
    @Element(required = false) private String toAccountBalance;
    @Element(required = false) private String toAccountAvailableBalance;

    public String getTransferStatus() { return transferStatus; }
    public String getMessage() { return message; }
    public String getTransferFee() { return transferFee; }
    public String getToAcctPayOffAmount() { return toAcctPayOffAmount; }
    public String getFromAccountBalance() { return fromAccountBalance; }
    public String getFromAccountAvailableBalance() { return fromAccountAvailableBalance; }
    public String getToAccountBalance() { return toAccountBalance; }
    public String getToAccountAvailableBalance() { return toAccountAvailableBalance; }
}
