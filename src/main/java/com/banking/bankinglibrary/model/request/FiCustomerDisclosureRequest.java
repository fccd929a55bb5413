/*
 * Builds the gateway request that sends a customer's disclosure value. The constructor fixes
 * method type 4. The body is the XML serialization of an empty FICustomer element. The URL is the
 * base URL followed by a formatted path holding the FI id, customer id and disclosure value from
 * the attached FiCustomerDisclosureInfoObj. Headers and signing come from GatewayServiceRequest,
 * which signs the string this getURL returns.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import app.net.response.FICustomerDisclosureParser;
import app.net.response.ResponseHandler;

public class FiCustomerDisclosureRequest extends GatewayServiceRequest {

    /**
     * The Simple XML annotations set the root name FICustomer, a default namespace and three
     * prefixed ones; strict = false lets a reader skip elements it does not map.
     */
    @NamespaceList({
            @Namespace(reference = "http://schema.intuit.com/domain/banking/fiCustomer/v2"),
            @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2"),
            @Namespace(prefix = "ns3", reference = "http://schema.intuit.com/domain/banking/notification/v2"),
            @Namespace(prefix = "ns4", reference = "http://schema.intuit.com/domain/banking/challengeQuestionInfo/v2")})
    @Root(name = "FICustomer", strict = false)
    public static class FICustomer extends BaseInfoObj {
        // Private, so only the enclosing request creates instances.
        private FICustomer() {
            super();
        }
    }

    public FiCustomerDisclosureRequest() {
        super();
        setMethodType(4);
    }


    @Override
    public String getRequestBody() throws Exception {
        // The body comes from a fresh FICustomer, not from mBaseInfoObj, so the disclosure data
        // travel only in the URL.
        BaseInfoObj infoObj = new FICustomer();

        return serialize(infoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new FICustomerDisclosureParser();
    }

    @Override
    public String getURL() {
        String url;
        // A ClassCastException is thrown here if the attached info object is not a
        // FiCustomerDisclosureInfoObj.
        FiCustomerDisclosureInfoObj infoObj = (FiCustomerDisclosureInfoObj) mBaseInfoObj;
        url = Utils.getFormattedString(R.string.update_ficustomer_disclosure_url, infoObj.getFIID(), infoObj.getFICustomerId(), infoObj.getDisclosure());
        StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
        baseurl.append(url);
        return baseurl.toString();
    }
}
