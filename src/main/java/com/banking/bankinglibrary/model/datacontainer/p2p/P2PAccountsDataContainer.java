/*
 * Wraps the P2PAccount elements, which sit inline directly under P2PAccounts with no wrapper
 * element.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "P2PAccounts", strict = false)
public class P2PAccountsDataContainer extends BaseDataContainer {

    @ElementList(entry = "P2PAccount", inline = true, required = false)
    private List<P2PAccountDataContainer> accounts = new ArrayList<>();

    public List<P2PAccountDataContainer> getAccounts() {
        // A null list is replaced once by a stored empty list, so callers never need a null check.
        return accounts != null ? accounts : (accounts = new ArrayList<>());
    }
}
