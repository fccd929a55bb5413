/*
 * Maps an rdcTransaction element onto the status strings of an upload or deposit step, a
 * back-image flag and two warning lists. Every element is optional. Missing strings and lists stay
 * null, so callers check them before use.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** Answer to a check image upload or deposit: the deposit status, confirmation and any warnings. */
@Root(name = "rdcTransaction", strict = false)
public class RDCImageProcessDataContainer extends BaseDataContainer {

    @Element(name = "sessionId", required = false)
    private String sessionId;

    @Element(name = "registerStatus", required = false)
    private String registerStatus;

    @Element(name = "depositStatus", required = false)
    private String depositStatus;

    @Element(name = "confirmationNumber", required = false)
    private String confirmationNumber;

    /**
     * A primitive boolean, so a missing showBackImage element leaves it false; shouldShowBackImage
     * returns it.
     */
    @Element(name = "showBackImage", required = false)
    private boolean showBackImage;

    /**
     * Not inline: the warningMessage entries sit inside a warningMessages wrapper. There is no
     * initializer, so callers must handle a null list.
     */
    @ElementList(name = "warningMessages", entry = "warningMessage", required = false)
    private List<String> warningMessage;

    /**
     * A separate list from the messages; nothing here pairs a code with a message by index.
     */
    @ElementList(name = "warningCodes", entry = "warningCode", required = false)
    private List<String> warningCodes;

    public String getSessionId() {
        return sessionId;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public boolean shouldShowBackImage() {
        return showBackImage;
    }

    public List<String> getWarningMessage() {
        return warningMessage;
    }

    public List<String> getWarningCodes() {
        return warningCodes;
    }
}
