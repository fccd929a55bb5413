package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the configuration available after login. */
@Root(name = "secureConfig", strict = false)
public class SecureConfigObj extends BaseInfoObj {
    public SecureConfigObj() {
        setRequestType(1022);
    }
}
