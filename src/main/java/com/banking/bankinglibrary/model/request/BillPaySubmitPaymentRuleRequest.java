/*
 * Creates or changes a payee's payment rule. The method type is chosen when the info object is
 * set, the body is the rule alone, and the URL uses the same payee rules path as
 * BillPayPaymentRulesRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.Utils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;

import app.net.response.ResponseHandler;
import app.net.response.SubmitPaymentRuleResponseHandler;

public class BillPaySubmitPaymentRuleRequest extends BillPayBaseRequest
{

	@Override
	public String getRequestBody() throws Exception
	{
		// Casts the stored info object, so setBaseInfoObj must have been given a
		// BillPaySubmitPaymentRuleInfoObj before the body is built.
		return serialize(((BillPaySubmitPaymentRuleInfoObj)mBaseInfoObj).getRule());

	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new SubmitPaymentRuleResponseHandler();
	}

	@Override
	public String getURL()
	{
		BillPaySubmitPaymentRuleInfoObj info = (BillPaySubmitPaymentRuleInfoObj)mBaseInfoObj;
		// Same template and payee id as the rules fetch, so creating, updating and reading a rule
		// all address one path per payee.
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.payments_rules_url, info.getPayeeId())).toString();
	}

	@Override
	public void setBaseInfoObj(BaseInfoObj baseInfoObj)
	{
		// The parent stores the object first because the check below reads it back from
		// mBaseInfoObj. A new rule gets 1 and an existing one 4, the pairing
		// ESignDisclosureRequest also uses.
		super.setBaseInfoObj(baseInfoObj);

		// Creating a new rule and modifying an existing rule use different method types
		if (((BillPaySubmitPaymentRuleInfoObj)mBaseInfoObj).isCreatingNewRule())
			setMethodType(1);
		else
			setMethodType(4);

	}

}
