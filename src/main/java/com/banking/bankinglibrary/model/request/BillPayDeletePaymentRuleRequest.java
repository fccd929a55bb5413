/*
 * Sends a DELETE to the payment-rule address built from a payee id and rule id, and parses the
 * answer with DeletePaymentRuleParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.DeletePaymentRuleParser;
import app.net.response.ResponseHandler;

/**
 * Deletes one automatic payment rule of a payee.
 */
public class BillPayDeletePaymentRuleRequest extends BillPayBaseRequest {

    public BillPayDeletePaymentRuleRequest() {
        // Code 3 is DELETE, and there is no body.
        setMethodType(3);
    }

    @Override
    public String getURL() {
        // The payee id fills the format's first argument and the rule id its second; mBaseInfoObj
        // must be a BillPayDeletePaymentRuleInfoObj.
        return mStrBaseUrl + Utils.getFormattedString(R.string.payment_rule_url, ((BillPayDeletePaymentRuleInfoObj) mBaseInfoObj).getPayeeId(), ((BillPayDeletePaymentRuleInfoObj) mBaseInfoObj).getPaymentRuleId());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new DeletePaymentRuleParser();
    }
}
