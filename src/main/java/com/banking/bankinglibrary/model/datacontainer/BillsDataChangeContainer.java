/*
 * Keeps the lastChanged element of a dataChange root as raw text; nothing here parses it, and it
 * is null when the element is missing.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** When the bill-pay data last changed on the server. */
@Root(name = "dataChange", strict = false)
public class BillsDataChangeContainer extends BaseDataContainer {
    @Element(required = false) private String lastChanged;

    public String getLastChanged() { return lastChanged; }
}
