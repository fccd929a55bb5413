/*
 * Reads the state handle and status returned when an out-of-band start names a destination; both
 * are null when their elements are missing.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Answer to an out-of-band start sent with a chosen destination. */
@Root(strict = false)
public class InitiateOOBDataContainer extends BaseDataContainer {

    @Element(name = "stateHandle", required = false)
    public String stateHandle;

    @Element(name = "status", required = false)
    public String status;

    public String getStateHandle() {
        return stateHandle;
    }

    public String getStatus() {
        return status;
    }
}
