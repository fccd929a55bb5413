/*
 * Simple XML request body whose filter narrows the query to payee ids. It is written for example
 * as <billQuery><filter><payeeIds><id value="P1"/></payeeIds></filter></billQuery>, and a query
 * without a filter leaves the filter element out.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** E-bill query sent to the bill-pay service, optionally filtered by payee ids. */
@Root(name = "billQuery", strict = false)
public class BillQuery implements Serializable {
    @Element(required = false) private Filter filter;

    public Filter getFilter() { return filter; }
    public void setFilter(Filter filter) { this.filter = filter; }

    @Root(name = "filter", strict = false)
    public static class Filter implements Serializable {
        /**
         * Starts as an empty list, so ids can be added without a setter call; setPayeeIds replaces
         * the whole list.
         */
        @ElementList(name = "payeeIds", entry = "id", required = false) private List<Id> payeeIds = new ArrayList<>();

        public List<Id> getPayeeIds() { return payeeIds; }
        public void setPayeeIds(List<Id> payeeIds) { this.payeeIds = payeeIds; }

        @Root(name = "id", strict = false)
        public static class Id implements Serializable {
            /**
             * Stored as the value attribute of each id element, not as element text.
             */
            @Attribute(name = "value", required = false) private String id;

            public Id() {
            }

            public Id(String id) { this.id = id; }

            public String getId() { return id; }
        }
    }
}
