/*
 * Reads the bill-pay error root, named error, and gives the inherited code and message under
 * bill-pay names; each getter returns exactly what the inherited getter returns.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Root;

/** Error body of the bill-pay service. */
@Root(name = "error", strict = false)
public class BillPayErrorDataContainer extends ErrorDataContainer {
    public String getBillPayErrorCode() { return getErrorCode(); }
    public String getBillPayErrorMessage() { return getErrorMessage(); }
}
