/*
 * Collects the rdcTransaction children of an rdcTransactions element into a list of
 * RemoteDepositTransaction objects, one per deposit.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** The user's remote deposit history. */
@Root(name = "rdcTransactions", strict = false)
public class RDCTransactionDataContainer extends BaseDataContainer {

    /**
     * No initializer and no null guard in the getter, so callers must handle a null list.
     */
    @ElementList(entry = "rdcTransaction", inline = true, required = false)
    private List<RemoteDepositTransaction> remoteDepositTransactionsList;

    public List<RemoteDepositTransaction> getRemoteDepositTransactionsList() {
        return remoteDepositTransactionsList;
    }
}
