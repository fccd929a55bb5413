package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A check image as the server returns it (Base64 front and back). */
@Root(name = "ImageInfo", strict = false)
public class ImageInfoDataContainer extends BaseDataContainer {

    @Element(name = "FrontImage", required = false)
    private String frontImage;

    @Element(name = "BackImage", required = false)
    private String backImage;

    public String getFrontImage() {
        return frontImage;
    }

    public String getBackImage() {
        return backImage;
    }
}
