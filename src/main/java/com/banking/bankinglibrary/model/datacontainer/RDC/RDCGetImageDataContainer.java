/*
 * Maps a checkImage element onto two optional strings, one per side of the check, each null when
 * its element is absent.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Front and back images (base64) of a deposited check. */
@Root(name = "checkImage", strict = false)
public class RDCGetImageDataContainer extends BaseDataContainer {

    /**
     * data = true makes SimpleXML write the image text as CDATA; nothing here decodes it into a
     * bitmap.
     */
    @Element(name = "frontImage", required = false, data = true)
    private String mFrontImage;

    @Element(name = "backImage", required = false, data = true)
    private String mBackImage;

    public String getmFrontImage() {
        return mFrontImage;
    }

    public String getmBackImage() {
        return mBackImage;
    }
}
