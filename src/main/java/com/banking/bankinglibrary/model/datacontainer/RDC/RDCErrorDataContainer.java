package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import org.simpleframework.xml.Root;

/** Error body of a remote deposit image request. */
@Root(name = "Error", strict = false)
public class RDCErrorDataContainer extends ErrorDataContainer {
}
