/*
 * Builds a bill-pay request with method type 2 whose URL is a fixed resource path after the base
 * URL. It takes no info object, and its reply goes to a new FundingAccountParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.FundingAccountParser;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for getFund AcctList
 */
public class FundingAccountsRequest extends BillPayBaseRequest {

    public FundingAccountsRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new FundingAccountParser();
    }

    @Override
    public String getURL() {
        // Plain concatenation: the result is mStrBaseUrl directly followed by the
        // funding_accounts_url string, with no separator added.
        String url = mStrBaseUrl;
        url += Utils.getStringResource(R.string.funding_accounts_url);
        return url;
    }
}
