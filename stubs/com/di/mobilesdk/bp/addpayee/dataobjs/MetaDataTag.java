// Stand-in for the DI mobile SDK bill-pay add-payee module: a record's metadata element (created and last updated times).
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "metaData", strict = false)
public class MetaDataTag {
    @Element(name = "createdTime", required = false)
    private String createdTime;

    @Element(name = "lastUpdatedTime", required = false)
    private String lastUpdatedTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }
}
