// Stand-in for the DI mobile SDK bill-pay add-payee module: a payee as the add-payee service sends and returns it.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds a payee read from or written to XML. The five-argument constructor leaves out the id when
 * id is null and stores an empty nickname as null.
 */
@Root(name = "payee", strict = false)
public class PayeeTag {
    @Element(name = "id", required = false)
    private IdTag id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "accountNumber", required = false)
    private String accountNumber;

    @Element(name = "nickName", required = false)
    private String nickName;

    public PayeeTag() {
    }

    public PayeeTag(String domainId, String id, String name, String accountNumber, String nickName) {
        this.id = id == null ? null : new IdTag(domainId, id);
        this.name = name;
        this.accountNumber = accountNumber;
        this.nickName = nickName.isEmpty() ? null : nickName;
    }

    public IdTag getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNickName() {
        return nickName;
    }
}
