// Stand-in for the DI mobile SDK bill-pay add-payee module: the error body of a failed add-payee call (<Error><errorCode>...).
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Error", strict = false)
public class ErrorTag {
    @Element(name = "errorCode", required = false)
    private String errorCode;

    @Element(name = "errorType", required = false)
    private String errorType;

    @Element(name = "errorMessage", required = false)
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
