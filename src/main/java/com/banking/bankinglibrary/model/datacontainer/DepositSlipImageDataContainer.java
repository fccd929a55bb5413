package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Root;

/** A deposit slip image as the server returns it: the check image's Base64 front and back under its own root. */
@Root(name = "DepositSlipImage", strict = false)
public class DepositSlipImageDataContainer extends CheckImageDataContainer {
}
