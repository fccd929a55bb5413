package com.banking.bankinglibrary.model.responseParsers.JSON;

/** One TIN account as the server sends it. */
public class TinAcctData {
    public String accountId;
    public String accountNumber;
    public Boolean canDebit;
    public Boolean canCredit;
    public Boolean canTransfer;
    public Boolean canPay;
}
