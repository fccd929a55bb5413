package com.banking.bankinglibrary.model.responseParsers.JSON;

import java.util.List;

/** The TIN accounts answer: the accounts of the entitlement location. */
public class EntLocContainer {
    public List<TinAcctData> accounts;
}
