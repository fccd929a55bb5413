/*
 * Maps a payeeResponse root to at most one Payee; strict is off, so unknown elements are skipped,
 * and a missing payee element leaves getPayee returning null.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Response holding one payee. */
@Root(name = "payeeResponse", strict = false)
public class BillPayPayeeDataContainer extends BaseDataContainer {
    @Element(name = "payee", required = false) private Payee payee;

    public Payee getPayee() { return payee; }
}
