package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An image as the server returns it: Base64 front and back of a check, or a single image. */
@Root(name = "ImageInfo", strict = false)
public class ImageInfoDataContainer extends BaseDataContainer {

    @Element(name = "FrontImage", required = false)
    private String frontImage;

    @Element(name = "BackImage", required = false)
    private String backImage;

    @Element(name = "ImageData", required = false)
    private String imageData;

    public String getFrontImage() {
        return frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getImageData() {
        return imageData;
    }
}
