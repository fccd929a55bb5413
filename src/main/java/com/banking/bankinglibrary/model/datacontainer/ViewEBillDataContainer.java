/*
 * Reads a viewEBillResponse element and keeps the image location it carries.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Where the image of an e-bill can be loaded. */
@Root(name = "viewEBillResponse", strict = false)
public class ViewEBillDataContainer extends BaseDataContainer {
    /**
     * A plain string that is null when imageUrl is missing; nothing here checks its form.
     */
    @Element(required = false) private String imageUrl;

    public String getImageUrl() { return imageUrl; }
}
