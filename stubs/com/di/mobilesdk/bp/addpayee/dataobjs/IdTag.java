// Stand-in for the DI mobile SDK bill-pay add-payee module: an id element (<id domainId="...">value</id>).
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "id", strict = false)
public class IdTag {
    @Attribute(name = "domainId", required = false)
    private String domainId;

    @Text(required = false)
    private String value;

    public String getDomainId() {
        return domainId;
    }

    public String getValue() {
        return value;
    }

    public IdTag() {
    }

    public IdTag(String domainId, String value) {
        this.domainId = domainId;
        this.value = value;
    }
}
