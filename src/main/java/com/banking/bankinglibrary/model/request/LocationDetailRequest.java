/*
 * Builds a gateway request with method type 2 that looks up locations. The URL starts with a path
 * formatted from the FI id, then adds either coordinate parameters or an encoded search address
 * from the attached LocationDetailInfoObj, and finally goes after mStrBaseUrl.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.net.response.LocationDetailResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for Sending a Location Detail request.
 */
public class LocationDetailRequest extends GatewayServiceRequest {
    public LocationDetailRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new LocationDetailResponseHandler();
    }

    @Override
    public String getURL() {
        String url;
        LocationDetailInfoObj infoObj = (LocationDetailInfoObj) mBaseInfoObj;
        url = Utils.getFormattedString(R.string.location_detail_url, infoObj.getFiid());

        // Coordinates win when both are set. If either is null, the address is used instead, and
        // with no address no query is added. The formatted path must already end in a query
        // separator, since "latitude=" is appended directly; for example, 1.5 and 2.5 give
        // latitude=1.5&longitude=2.5.
        if ((infoObj.getLatitude() != null) && (infoObj.getLongitude() != null)) {
            url = new StringBuilder(url).append("latitude=")
                    .append(infoObj.getLatitude())
                    .append('&')
                    .append("longitude=")
                    .append(infoObj.getLongitude())
                    .toString();
        } else {
            String address = infoObj.getAddressLine();
            if (address != null) {
                try {
                    // URL-encodes the address as UTF-8 so spaces and reserved characters survive
                    // in the query.
                    address = URLEncoder.encode(address, "UTF-8");

                } catch (UnsupportedEncodingException uee) {
                }
                // Only the single search parameter is added; when the encoding call throws, the
                // raw address is appended.
                url = url + "search=" + address;
            }
        }

        StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
        baseurl.append(url);

        return baseurl.toString();
    }
}
