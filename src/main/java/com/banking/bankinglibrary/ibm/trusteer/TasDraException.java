/*
 * An unchecked exception that keeps the failing call's name and return code; the message joins
 * them, so ("init", -3) gives "init failed: -3".
 */
package com.banking.bankinglibrary.ibm.trusteer;

/** Failure of a Trusteer risk assessment call. */
public class TasDraException extends RuntimeException {

    private final String methodName;
    private final int returnCode;

    public TasDraException(String methodName, int returnCode) {
        super(methodName + " failed: " + returnCode);
        this.methodName = methodName;
        this.returnCode = returnCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
