// Stand-in for the DI mobile SDK (com.di.mobilesdk.exceptions): thrown when an app property (such as the version) cannot be read.
package com.di.mobilesdk.exceptions;

public class AppPropertyException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** The property that could not be read. */
    public String g;

    public AppPropertyException(String property) {
        super("App property not available: " + property);
        this.g = property;
    }
}
