/*
 * Reads a stopEBillResponse element and keeps its status text.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Result of stopping e-bills for a payee. */
@Root(name = "stopEBillResponse", strict = false)
public class StopEBillDataContainer extends BaseDataContainer {
    /**
     * No name is given, so the element name is the field name, status; null when absent.
     */
    @Element(required = false) private String status;

    public String getStatus() { return status; }
}
