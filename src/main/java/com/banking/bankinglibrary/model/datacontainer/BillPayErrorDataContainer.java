package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Error body of the bill-pay service. */
@Root(name = "error", strict = false)
public class BillPayErrorDataContainer extends ErrorDataContainer {
    @Element(required = false) private String errorCode;
    @Element(required = false) private String errorMessage;

    public String getBillPayErrorCode() { return errorCode; }
    public String getBillPayErrorMessage() { return errorMessage; }
}
