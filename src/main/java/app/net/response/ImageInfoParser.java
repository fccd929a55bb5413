/*
 * Reads image info into a public field instead of returning it.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ImageInfoDataContainer;
import http.HttpResponse;

public final class ImageInfoParser extends XmlResponseParser {
    /**
     * Set by parse; callers read the result here because parse returns null.
     */
    public ImageInfoDataContainer imageInfo;

    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        imageInfo = serializer.read(ImageInfoDataContainer.class, new String(response.body));
        return null;
    }
}
