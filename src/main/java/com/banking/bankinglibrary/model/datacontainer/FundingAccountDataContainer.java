/*
 * Collects the fundingAccount elements found directly under a fundingAccounts root, keeping their
 * document order.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Accounts bill payments can be paid from. */
@Root(name = "fundingAccounts", strict = false)
public class FundingAccountDataContainer extends BaseDataContainer {
    @ElementList(entry = "fundingAccount", inline = true, required = false) private List<FundingAccount> list = new ArrayList<>();

    /**
     * Never returns null: a null field yields a fresh empty list that is not stored.
     */
    public List<FundingAccount> getList() { return list == null ? new ArrayList<>() : list; }
}
