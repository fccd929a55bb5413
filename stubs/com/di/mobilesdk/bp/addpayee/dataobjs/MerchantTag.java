// Stand-in for the DI mobile SDK bill-pay add-payee module: one merchant of a merchant search answer.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Holds one merchant read from XML by Simple XML. Every element is optional, so the object getters
 * may return null, and global stays false when it is absent.
 */
@Root(name = "merchant", strict = false)
public class MerchantTag {
    @Element(name = "id", required = false)
    private IdTag id;

    @Element(name = "metaData", required = false)
    private MetaDataTag metaData;

    @Element(name = "name", required = false)
    private String name;

    @ElementList(entry = "alias", inline = true, required = false)
    private List<String> alias;

    @Element(name = "global", required = false)
    private boolean global;

    @Element(name = "groupName", required = false)
    private String groupName;

    @Element(name = "accountNumberHelpText", required = false)
    private String accountNumberHelpText;

    @Element(name = "revision", required = false)
    private String revision;

    public IdTag getId() {
        return id;
    }

    public MetaDataTag getMetaData() {
        return metaData;
    }

    public String getName() {
        return name;
    }

    public List<String> getAlias() {
        return alias;
    }

    public boolean isGlobal() {
        return global;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAccountNumberHelpText() {
        return accountNumberHelpText;
    }

    public String getRevision() {
        return revision;
    }
}
