/*
 * Fetches the payment rules for one payee with method type 2 and no body override. The payee id
 * from the info object fills both the URL template and the response handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.Utils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;

import app.net.response.PaymentRulesResponseHandler;
import app.net.response.ResponseHandler;

public class BillPayPaymentRulesRequest extends BillPayBaseRequest
{

	public BillPayPaymentRulesRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		BillPayPaymentRulesInfoObj info = (BillPayPaymentRulesInfoObj)mBaseInfoObj;
		// The handler gets the same payee id that is formatted into the URL.
		return new PaymentRulesResponseHandler(info.getPayeeId());
	}

	@Override
	public String getURL()
	{
		BillPayPaymentRulesInfoObj info = (BillPayPaymentRulesInfoObj)mBaseInfoObj;
		// Formats the payee id into the rules path template and prefixes the base URL;
		// BillPaySubmitPaymentRuleRequest formats the same template the same way.
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.payments_rules_url, info.getPayeeId())).toString();
	}

}
